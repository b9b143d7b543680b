/*
 * Reports device connectivity and telephony state and can hook phone-call, incoming-SMS and
 * SMS-content events. getInstance stores a context in a static field; the system managers are
 * looked up from that context on first use and then cached, so they stay bound to whichever
 * context was current at that moment. Each public getter builds a fresh context object from
 * private probes that query those managers, most of which catch exceptions and fall back to
 * defaults. The listener, receiver and observer live in static fields and are registered through
 * mContext, so those calls need getInstance to have run first.
 */
package com.cognizant.trumobi.appintegration.clientsdk.util;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.cognizant.trumobi.appintegration.clientsdk.context.MobileNetworkContext;
import com.cognizant.trumobi.appintegration.clientsdk.context.NetworkContext;
import com.cognizant.trumobi.appintegration.clientsdk.context.WifiNetworkContext;

public class Network {

	/**
	 * Holds no instance state, since every field in this class is static.
	 */
	private static Network mNetwork;
	private static String TAG = "Network";
	/**
	 * Overwritten by each getInstance call and read by the manager getters, the call listener's
	 * relaunch, and the SMS register and unregister methods.
	 */
	static Context mContext;
	private static SignalStrengthListener signalStrengthListener;
	private static PhoneCallListener mphoneCallListener;

	/**
	 * Once filled these caches are never refreshed, even if a later getInstance call supplies a
	 * different context.
	 */
	private static ConnectivityManager mConnectivityManager = null;
	private static WifiManager mWifiManager = null;
	private static TelephonyManager mTelephonyManager = null;

	/**
	 * invokeOutgoingSMS observes this URI with descendants included, so a change to any message
	 * row under it fires the observer.
	 */
	private static final String CONTENT_SMS = "content://sms/";

	/**
	 * The shared instance is created once, but the stored context is replaced on every call. It
	 * must be called before any other method here, since the manager getters and the listeners
	 * dereference mContext.
	 */
	public static Network getInstance(Context mContext) {
		Log.d(TAG, "=== In Network getInstance ===", "24", "sdk");
		if (mNetwork == null) {
			Log.d(TAG, "=== In Network getInstance initialize ===", "24", "sdk");

			mNetwork = new Network();
		}

		Network.mContext = mContext;
		return mNetwork;

	}

	/**
	 * Each of the three manager getters looks up its service on the first call and returns the
	 * cached one afterwards; mContext must be set by then or the lookup throws
	 * NullPointerException.
	 */
	private static ConnectivityManager getConnectivityManager() {
		if (mConnectivityManager == null) {
			mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return mConnectivityManager;

	}

	private static WifiManager getWifiManager() {
		if (mWifiManager == null) {
			mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		}
		return mWifiManager;
	}

	private static TelephonyManager getTelephonyManager() {
		if (mTelephonyManager == null) {
			mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return mTelephonyManager;
	}

	/**
	 * Most getters catch their own exceptions and fall back to a default. The getCellLocation call
	 * in networkLocation, dataStatusAvailable and networkOperatorName have no catch, so their
	 * exceptions reach the caller.
	 */
	public NetworkContext getNetworkInfo() {
		NetworkContext networkContext = new NetworkContext();
		networkContext.setNetworkStatus(networkStatus());
		networkContext.setNetworkType(networkType());
		networkContext.setRoamingStatus(roamingStatus());
		networkContext.setNetworkCountry(currentNetworkCountry());
		networkContext.setWiFiStatus(wiFiStatus());
		networkContext.setSSID(connectedSSID());
		networkContext.setMacAddress(macAddress());
		networkContext.setNetworkLocation(networkLocation());
		networkContext.setDataStatus(dataStatusAvailable());
		networkContext.setNetworkOperator(networkOperatorName());
		return networkContext;
	}

	/**
	 * Reuses wiFiStatus, so the enabled flag here means the supplicant reached COMPLETED, that is,
	 * associated with an access point, not merely that the radio is on.
	 */
	public WifiNetworkContext getWifiNetworkInfo() {
		WifiNetworkContext wifiNetworkContext = new WifiNetworkContext();
		wifiNetworkContext.setIS_WIFI_ENABLED(wiFiStatus());
		wifiNetworkContext.setMAC_ADDRESS(macAddress());
		return wifiNetworkContext;
	}

	/**
	 * networkLocation and networkOperatorName are also used here, and an exception from either
	 * reaches the caller of this method.
	 */
	public MobileNetworkContext getMobileNetworkInfo() {
		MobileNetworkContext mobileNetworkContext = new MobileNetworkContext();
		mobileNetworkContext.setNETWORK_TYPE(networkType());
		mobileNetworkContext.setIS_ROAMING(roamingStatus());
		mobileNetworkContext.setNETWORK_COUNTRY(currentNetworkCountry());
		mobileNetworkContext.setNETWORK_LOCATION(networkLocation());
		mobileNetworkContext.setNETWORK_OPERATOR_NAME(networkOperatorName());
		return mobileNetworkContext;
	}

	/**
	 * Any single CONNECTED entry makes the result true; the loop keeps scanning after a match, but
	 * the flag only moves from false to true. An exception, such as a missing network-state
	 * permission, yields false.
	 */
	private static boolean networkStatus() {
		boolean connected = false;
		try {
			NetworkInfo[] info = getConnectivityManager().getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						connected =  true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			connected =  false;
			Log.i(TAG + "networkStatus", e.toString(), "24", "sdk");
		}
		return connected;
	}


	/**
	 * For example, an active mobile connection with subtype LTE yields "4G network" and HSPAP
	 * yields "3G network". No active network gives "Unknown network", while an active type that is
	 * neither WiFi nor mobile, or an exception, leaves null.
	 */
	private static String networkType() {
		String networkType = null;
		try {

			NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
			if (info != null) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					networkType = "Wifi network";
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					switch (info.getSubtype()) {

					case TelephonyManager.NETWORK_TYPE_EDGE:
						networkType = "2G network";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						networkType = "2G network";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						networkType = "2G network";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						networkType = "3G network";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						networkType = "3G network";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						networkType = "3G network";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						networkType = "3G network";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						networkType = "3G network";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						networkType = "3G network";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						networkType = "3G network";
						break;
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						networkType = "2G network";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						networkType = "2G network";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						networkType = "4G network";
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						networkType = "3G network";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						networkType = "3G network";
						break;
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						networkType = "Unknown network";
						break;
					default:
						networkType = "Unknown network";
						break;
					}
				}

			} else {
				networkType = "Unknown network";
			}
		} catch (Exception e) {

			Log.i(TAG + " getNetworkType", e.toString(), "24", "sdk");
		}
		return networkType;
	}

	private static boolean roamingStatus() {
		boolean isRoaming = false;
		try {

			isRoaming = getTelephonyManager().isNetworkRoaming();
		} catch (Exception e) {
			Log.i(TAG + "Roaming Status", e.toString(), "24", "sdk");
		}
		return isRoaming;
	}

	/**
	 * The country code is fetched twice, once for the null check and once for the value.
	 * Upper-casing turns "in" into "IN"; when unavailable or on error the empty string comes back.
	 */
	private static String currentNetworkCountry() {
		String result = "";
		try {

			if (getTelephonyManager().getNetworkCountryIso() != null) {
				result = getTelephonyManager().getNetworkCountryIso();
			} else {
				Log.i(TAG, "Current Mobile Country Code is not available", "24", "sdk");
			}

		} catch (Exception e) {
			Log.i(TAG + "getCurrentNetworkCountry", e.toString(), "24", "sdk");
		}
		return result.toUpperCase();
	}

	/**
	 * A null connection info makes the chained call throw, which the catch turns into false.
	 */
	private static boolean wiFiStatus() {

		boolean isConnected = false;
		try {

			if (getWifiManager().getConnectionInfo().getSupplicantState().equals(SupplicantState.COMPLETED)) {
				isConnected = true;
			}

		} catch (Exception e) {
			isConnected = false;
			Log.i(TAG + "isConnectedToWiFi", e.toString(), "24", "sdk");
		}
		return isConnected;
	}

	private static void enableWiFi(Context context) {
		try {

			getWifiManager().setWifiEnabled(true);
		} catch (Exception e) {
			Log.i(TAG + "enableWiFi", e.toString(), "24", "sdk");
		}
	}

	/**
	 * Returns the SSID exactly as WifiManager reports it, with no unquoting; an exception leaves
	 * the empty string.
	 */
	private static String connectedSSID() {
		String ssid = "";
		try {
			ssid = getWifiManager().getConnectionInfo().getSSID();
		} catch (Exception e) {
			Log.i(TAG + "getConnectedSSID", e.toString(), "24", "sdk");
		}
		return ssid;
	}

	private static String macAddress() {
		String macAddress = null;
		try {
			macAddress = getWifiManager().getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			Log.i(TAG + "getMacAddress", e.toString(), "24", "sdk");
		}

		// Both a null address from the system and an exception arrive here, so callers never
		// receive null but this fixed message instead.
		if (macAddress == null) {
			macAddress = "Device don't have mac address or wi-fi is disabled";
		}
		return macAddress;
	}

	/**
	 * Picks the GSM cell id or the CDMA base-station id by phone type. An unknown type, a location
	 * of the other class, or a null location (which fails both instanceof checks) all leave "0".
	 */
	private static String networkLocation() {

		int cid = 0;

		CellLocation cellLoc = getTelephonyManager().getCellLocation();
		try {
			switch (getTelephonyManager().getPhoneType()) {
			case TelephonyManager.PHONE_TYPE_GSM:
				if (cellLoc instanceof GsmCellLocation) {
					GsmCellLocation gsmCellLoc = (GsmCellLocation) cellLoc;
					cid = gsmCellLoc.getCid();
				}
				break;

			case TelephonyManager.PHONE_TYPE_CDMA:
				if (cellLoc instanceof CdmaCellLocation) {
					CdmaCellLocation cdmaCellLoc = (CdmaCellLocation) cellLoc;
					cid = cdmaCellLoc.getBaseStationId();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return String.valueOf(cid);

	}

	/**
	 * Only mobile and WiFi are checked; each lookup returns null for a type the device lacks,
	 * which the guards treat as disconnected.
	 */
	private static boolean dataStatusAvailable() {

		NetworkInfo mobileNwInfo = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNwInfo = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if ((mobileNwInfo != null && mobileNwInfo.isConnected()) || (wifiNwInfo != null && wifiNwInfo.isConnected())) {
			return true;
		}

		return false;
	}

	private static String networkOperatorName() {
		return getTelephonyManager().getNetworkOperatorName();
	}

	/**
	 * Must run on a thread without a looper, because Looper.prepare throws if one already exists.
	 */
	private static void signalStrength() {

		Looper.prepare();
		signalStrengthListener = new SignalStrengthListener();
		getTelephonyManager().listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	private static class SignalStrengthListener extends PhoneStateListener {

		/**
		 * Each listener keeps its own snapshot, separate from the ones the public getters return,
		 * and updates only its signal-strength field.
		 */
		NetworkContext networkContext = new NetworkContext();

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			int strengthAmplitude = signalStrength.getGsmSignalStrength();
			networkContext.setSignalStrength(strengthAmplitude);
			super.onSignalStrengthsChanged(signalStrength);
		}
	}

	/**
	 * Registering with LISTEN_CALL_STATE makes onCallStateChanged fire on each call-state change;
	 * the listener is kept in a static field.
	 */
	public static void handleProcessWhenPhoneCall() {
		mphoneCallListener = new PhoneCallListener();
		getTelephonyManager().listen(mphoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	private static class PhoneCallListener extends PhoneStateListener {

		/**
		 * Set on OFFHOOK and cleared after the relaunch, so the app restarts only when IDLE
		 * follows a call that went off-hook. A rejected call goes RINGING then IDLE and triggers
		 * nothing.
		 */
		private boolean isPhoneCalling = false;
		String TAG = PhoneCallListener.class.getSimpleName();

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.i(TAG, "IDLE", "24", "sdk");
				if (isPhoneCalling) {

					Log.i(TAG, "restart app", "24", "sdk");

					// restart app

					Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
					// NEW_TASK allows starting from a non-activity context; CLEAR_TOP with
					// SINGLE_TOP brings back the existing root activity instead of stacking a new
					// copy.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mContext.startActivity(i);
					isPhoneCalling = false;
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.i(TAG, "OFFHOOK", "24", "sdk");
				isPhoneCalling = true;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.i(TAG, "RINGING, number: " + incomingNumber, "24", "sdk");
				break;
			}
		}
	}

	/**
	 * The receiver is a single static object, so revokeIncomingSMS works only after this
	 * registered it on the same context; unregistering an unregistered receiver throws
	 * IllegalArgumentException.
	 */
	public static void invokeIncomingSMS() {
		IntentFilter filterVal = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		mContext.registerReceiver(SmsListener, filterVal);
	}

	private static final BroadcastReceiver SmsListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				Bundle bundle = intent.getExtras();
				SmsMessage[] msgs = null;
				if (bundle != null) {
					try {
						// Each pdus entry is one raw PDU, and a multi-part message arrives as
						// several entries. A missing key makes pdus null, so reading its length
						// throws and the catch logs it.
						Object[] pdus = (Object[]) bundle.get("pdus");
						msgs = new SmsMessage[pdus.length];
						for (int i = 0; i < msgs.length; i++) {
							msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
							msgs[i].getOriginatingAddress();
							msgs[i].getMessageBody();
						}
					} catch (Exception e) {
						Log.d("Exception caught", e.getMessage(), "24", "sdk");
					}
				}
			}
		}
	};

	public static void revokeIncomingSMS() {
		mContext.unregisterReceiver(SmsListener);
	}

	public static void invokeOutgoingSMS() {
		ContentResolver contentResolver = mContext.getContentResolver();
		contentResolver.registerContentObserver(Uri.parse(CONTENT_SMS), true, OutgoingSMSObserver);
	}

	/**
	 * A null handler means onChange runs on the thread that delivers the notification rather than
	 * being posted to a chosen looper.
	 */
	private static final ContentObserver OutgoingSMSObserver = new ContentObserver(null) {

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Fires on any change under the SMS URI, including received or deleted messages, not
			// only sends.
			Log.i("OutgoingSMSObserver", "Sent SMS", "24", "sdk");
		}
	};

}
