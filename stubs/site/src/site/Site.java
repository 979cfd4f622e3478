// Stand-in for the project's site, http://www.sound-archive.example/, which can't be had here:
// an HTTP server on 127.0.0.1 that answers GET and HEAD for that host from a folder of files.
// The app's URLs stay as they are and reach it through the JVM's http.proxyHost/http.proxyPort.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;

public class Site {

	public static final String HOTE = "www.sound-archive.example";
	public static final File DOSSIER = new File("stubs/site/www");

	private final HttpServer serveur;

	private Site(HttpServer serveur) {
		this.serveur = serveur;
	}

	/** Starts the site on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
	public static Site demarre() throws IOException {
		HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/", Site::repond);
		serveur.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(serveur.getAddress().getPort()));
		return new Site(serveur);
	}

	public void arrete() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		serveur.stop(0);
	}

	private static void repond(HttpExchange echange) throws IOException {
		URI uri = echange.getRequestURI();
		String hote = uri.getHost() != null ? uri.getHost() : echange.getRequestHeaders().getFirst("Host");
		File fichier = new File(DOSSIER, uri.getPath());
		String methode = echange.getRequestMethod();
		if (!HOTE.equals(hote) || !fichier.isFile()
				|| !(methode.equals("GET") || methode.equals("HEAD"))) {
			echange.sendResponseHeaders(404, -1);
		} else if (methode.equals("HEAD")) {
			echange.getResponseHeaders().set("Content-Length", Long.toString(fichier.length()));
			echange.sendResponseHeaders(200, -1);
		} else {
			byte[] contenu = Files.readAllBytes(fichier.toPath());
			String type = URLConnection.guessContentTypeFromName(fichier.getName());
			echange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
			echange.sendResponseHeaders(200, contenu.length);
			try (OutputStream sortie = echange.getResponseBody()) {
				sortie.write(contenu);
			}
		}
		echange.close();
	}
}
