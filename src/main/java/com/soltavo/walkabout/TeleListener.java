/*
 * Keeps a static setBooleanRing flag on six screen classes in step with the phone's call state. A
 * ringing or off-hook state sets all six flags to true, and idle sets them all back to false. Any
 * other state leaves the flags unchanged. The constructor does nothing with its Context.
 */
package com.soltavo.walkabout;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class TeleListener extends PhoneStateListener {

	public TeleListener(Context c) {}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);

		switch (state) {
			// etat appel termine ou raccroche
			case TelephonyManager.CALL_STATE_IDLE:
				Titre.setBooleanRing = false;
				Carte.setBooleanRing = false;
				About.setBooleanRing = false;
				ProgInit.setBooleanRing = false;
				Qui.setBooleanRing = false;
				Quoi.setBooleanRing = false;

				break;

				// telephone decroche
			case TelephonyManager.CALL_STATE_OFFHOOK:

				Titre.setBooleanRing = true;
				Carte.setBooleanRing = true;
				About.setBooleanRing = true;
				ProgInit.setBooleanRing = true;
				Qui.setBooleanRing = true;
				Quoi.setBooleanRing = true;

				break;
				//telephone sonne
			case TelephonyManager.CALL_STATE_RINGING:
				Titre.setBooleanRing = true;
				Carte.setBooleanRing = true;
				About.setBooleanRing = true;
				ProgInit.setBooleanRing = true;
				Qui.setBooleanRing = true;
				Quoi.setBooleanRing = true;
				break;
			default:
				break;
		}
	}
}
