package com.cognizant.trumobi.appintegration.clientsdk.system;

import android.content.Context;
import android.os.Looper;

import com.cognizant.trumobi.appintegration.clientsdk.connectors.HttpClient;
import com.cognizant.trumobi.appintegration.clientsdk.context.LocationContext;
import com.cognizant.trumobi.appintegration.clientsdk.context.NetworkContext;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.core.ConnectorTransfer;
import com.cognizant.trumobi.appintegration.clientsdk.core.SecurityManager;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.util.AppUtility;
import com.cognizant.trumobi.appintegration.clientsdk.util.Location;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.Network;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Timer task, started after login, that posts the device's location context to the
 * "location_history" orchestration and its network context to "network_info", for whichever of
 * the two the metajson has.
 */
public class ApplicationTask extends TimerTask {

	private static String TAG = "ApplicationTask";
	private static ApplicationTask mApplicationTask = null;

	/**
	 * One shared task, since a TimerTask can be scheduled only once; the caller checks
	 * scheduledExecutionTime before scheduling it.
	 */
	public static synchronized ApplicationTask getInstance() {
		if (mApplicationTask == null) {
			mApplicationTask = new ApplicationTask();
		}
		return mApplicationTask;
	}

	@Override
	public void run() {
		Context context = ClientSDKHelper.getContext();
		// Location updates are requested on this thread, which needs a Looper; prepare throws if
		// the thread already has one, so it runs only once per timer thread.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		try {
			String truId = AppUtility.getInstance(context).retrieveTruId();

			Orchestration locationOrchestration = getOrchestration(context, "location_history");
			if (locationOrchestration != null) {
				LocationContext locationContext = Location.getInstance(context).getLocationInfo();
				locationContext.setTruId(truId);
				post(context, locationOrchestration, locationContext);
			}

			Orchestration networkOrchestration = getOrchestration(context, "network_info");
			if (networkOrchestration != null) {
				NetworkContext networkContext = Network.getInstance(context).getNetworkInfo();
				networkContext.setTruId(truId);
				post(context, networkOrchestration, networkContext);
			}
		} catch (Exception e) {
			// A failed post is only logged; the next run posts fresh values.
			Log.e(TAG, "run " + e.getMessage());
		}
	}

	/**
	 * The stored orchestration of that name, ignoring case, or null when the metajson has none.
	 */
	private Orchestration getOrchestration(Context context, String orchName) throws SDKException {
		EntityDao orchestrationDao = ClientSDKHelper.getInstance(context).getMetaDBManager()
				.getDaoSession(context).getDao(Orchestration.class);
		List<Entity> orchestrations = orchestrationDao.queryRaw("where LOWER(ORCHESTRATION_NAME) =LOWER(?)", orchName);
		if (orchestrations.size() > 0) {
			return (Orchestration) orchestrations.get(0);
		}
		return null;
	}

	/**
	 * Sends the context object to the orchestration as a CREATE.
	 */
	private void post(Context context, Orchestration orchestration, Entity contextObject) throws SDKException {
		List<Entity> reqObjList = new ArrayList<Entity>();
		reqObjList.add(contextObject);
		ConnectorTransfer connectorTransferObject = SecurityManager.getInstance().constructConnectorObject(
				orchestration.getOrchestrationId(), orchestration.getOrchestrationName(), reqObjList, "CREATE", false);
		HttpClient.getInstance().submitToTrujunction(context, connectorTransferObject);
		Log.i(TAG, "Posted " + orchestration.getOrchestrationName());
	}
}
