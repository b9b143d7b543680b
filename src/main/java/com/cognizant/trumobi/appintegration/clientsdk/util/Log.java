/*
 * Each logging method writes the message to logcat first and, only when ClientSdkConfiguration has
 * DB logging on, also stores it. For storage, the ordinal of the configured log level is turned
 * into five static flags by getEnabledLogDetails. The flag for the call's own level then decides
 * whether setLogDetails builds an ApplicationLog that writeToDB inserts through the DAO of the
 * dynamic DB manager. SyncLogToTrujunction later sends the stored entries through SecurityManager
 * and deletes those that were accepted. The flags and the context, helper and session references
 * are static, shared by all callers and rewritten on every call.
 */
package com.cognizant.trumobi.appintegration.clientsdk.util;

import android.content.Context;

import com.cognizant.trumobi.appintegration.clientsdk.context.DeviceContext;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSdkConfiguration;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.model.ApplicationLog;
import com.cognizant.trumobi.appintegration.clientsdk.model.ApplicationLogDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This Class is used to write the Log
 * Entries are written to logcat and, when DB logging is enabled in
 * ClientSdkConfiguration, to the database according to the configured log level.
 * 
 */
public class Log {
	
	/**
	 * The source every stored entry names.
	 */
	private static String source                ="AndroidClientSDK";
	
	public static DefaultHttpClient httpClient = null;
	/**
	 * Set by getEnabledLogDetails from the configured level just before being read. They are never
	 * reset, so an ordinal outside 0 to 4 keeps whatever the previous call left, which is all
	 * false before any call.
	 */
	private static boolean verboseFlag = false;
	private static boolean debugFlag = false;
	private static boolean infoFlag = false;
	private static boolean warnFlag = false;
	private static boolean errorFlag = false;
	
	/**
	 * Refetched on every writeToDB and SyncLogToTrujunction call, so these hold only the values
	 * from the latest call.
	 */
	private static Context mContext = null;
	private static ClientSDKHelper clientSDKHelper = null;
	private static DaoSession daoSession = null;
	private static com.cognizant.trumobi.appintegration.clientsdk.core.SecurityManager securityManager = null;
	
	
	/**
	 * The four-argument forms store the caller's transaction id and category. The two-argument
	 * forms generate an id and use the category "AndroidClientSDK".
	 */
	public static void i(String tag, String logMsg,String transId, String category) 
	{
		// Appending "" turns a null message into the text "null", so logcat always receives a
		// string.
		android.util.Log.i(tag,logMsg+"");
		
		int logLevel = 0;
		if(ClientSdkConfiguration.getInstance().isDBLogEnabled())
		{
			 // For example, ordinal 2 sets info, warn and error on. Then i, w and e calls are
			 // stored, while d and v calls reach logcat only.
			 logLevel = ClientSdkConfiguration.getInstance().getLogLevel().ordinal();
			 getEnabledLogDetails(logLevel);
			 if(infoFlag)
			 {
				 writeToDB(setLogDetails("INFO",tag+" : "+logMsg, transId, category));
			 }
		}
	}
	
	public static void e(String tag, String logMsg, String transId, String category) 
	{
		android.util.Log.e(tag,logMsg+"");
		
		int logLevel = 0;
		if(ClientSdkConfiguration.getInstance().isDBLogEnabled())
		{
			 logLevel = ClientSdkConfiguration.getInstance().getLogLevel().ordinal();
			 getEnabledLogDetails(logLevel);
			 if(errorFlag)
			 {
				 writeToDB(setLogDetails("ERROR",tag+" : "+logMsg, transId, category));
			 }
		}
	}
	
	public static void d(String tag, String logMsg, String transId, String category) 
	{
		android.util.Log.d(tag,logMsg+"");
		
		int logLevel = 0;
		if(ClientSdkConfiguration.getInstance().isDBLogEnabled())
		{
			 logLevel = ClientSdkConfiguration.getInstance().getLogLevel().ordinal();
			 getEnabledLogDetails(logLevel);
			 if(debugFlag)
			 {
				 // Debug entries are stored under the level name "TRACE", not "DEBUG".
				 writeToDB(setLogDetails("TRACE",tag+" : "+logMsg, transId, category));
			 }
		}

	}
	
	public static void v(String tag, String logMsg, String transId, String category) 
	{
		android.util.Log.v(tag,logMsg+"");
		
		int logLevel = 0;
		if(ClientSdkConfiguration.getInstance().isDBLogEnabled())
		{
			 logLevel = ClientSdkConfiguration.getInstance().getLogLevel().ordinal();
			 getEnabledLogDetails(logLevel);
			 if(verboseFlag)
			 {
				 writeToDB(setLogDetails("VERBOSE",tag+" : "+logMsg, transId, category));
			 }
		}
	}
	
	public static void w(String tag, String logMsg, String transId, String category) 
	{
		android.util.Log.w(tag,logMsg+"");
		
		int logLevel = 0;
		if(ClientSdkConfiguration.getInstance().isDBLogEnabled())
		{
			 logLevel = ClientSdkConfiguration.getInstance().getLogLevel().ordinal();
			getEnabledLogDetails(logLevel);
			 if(warnFlag)
			 {
				 writeToDB(setLogDetails("WARNING",tag+" : "+logMsg, transId, category));
			 }
		}
	}
	
	public static void i(String tag, String logMsg) {
		
		android.util.Log.i(tag,logMsg+"");
		
		int logLevel = 0;
		if(ClientSdkConfiguration.getInstance().isDBLogEnabled())
		{
			 logLevel = ClientSdkConfiguration.getInstance().getLogLevel().ordinal();
			 getEnabledLogDetails(logLevel);
			 if(infoFlag)
			 {
				 // Each call gets a fresh transaction id from the device serial and the current
				 // time.
				 writeToDB(setLogDetails("INFO",tag+" : "+logMsg,generateLogTransId(),"AndroidClientSDK"));
			 }
		}
	}
	
	public static void e(String tag, String logMsg) 
	{
		android.util.Log.e(tag,logMsg+"");
		
		int logLevel = 0;
		if(ClientSdkConfiguration.getInstance().isDBLogEnabled())
		{
			 logLevel = ClientSdkConfiguration.getInstance().getLogLevel().ordinal();
			 getEnabledLogDetails(logLevel);
			 if(errorFlag)
			 {
				 writeToDB(setLogDetails("ERROR",tag+" : "+logMsg,generateLogTransId(),"AndroidClientSDK"));
			 }
		}
		
	}
	
	public static void d(String tag, String logMsg) 
	{
		android.util.Log.d(tag,logMsg+"");
		
		int logLevel = 0;
		if(ClientSdkConfiguration.getInstance().isDBLogEnabled())
		{
			 logLevel = ClientSdkConfiguration.getInstance().getLogLevel().ordinal();
			 getEnabledLogDetails(logLevel);
			 if(debugFlag)
			 {
				 writeToDB(setLogDetails("TRACE",tag+" : "+logMsg,generateLogTransId(),"AndroidClientSDK"));
			 }
		}

	}
	
	public static void v(String tag, String logMsg) {
		
		android.util.Log.v(tag,logMsg+"");
		
		int logLevel = 0;
		if(ClientSdkConfiguration.getInstance().isDBLogEnabled())
		{
			 logLevel = ClientSdkConfiguration.getInstance().getLogLevel().ordinal();
			 getEnabledLogDetails(logLevel);
			 if(verboseFlag)
			 {
				 writeToDB(setLogDetails("VERBOSE",tag+" : "+logMsg,generateLogTransId(),"AndroidClientSDK"));
			 }
		}
	}
	
	public static void w(String tag, String logMsg) {
		
		android.util.Log.w(tag,logMsg+"");
		
		int logLevel = 0;
		if(ClientSdkConfiguration.getInstance().isDBLogEnabled())
		{
			logLevel = ClientSdkConfiguration.getInstance().getLogLevel().ordinal();
			getEnabledLogDetails(logLevel);
			if(warnFlag)
			{
				writeToDB(setLogDetails("WARNING",tag+" : "+logMsg,generateLogTransId(),"AndroidClientSDK"));
			}
		
		}
	}
	
	
	private static void writeToDB(ApplicationLog applicationLog) 
	{
		// The context and helper are read again on each write rather than kept from an earlier
		// call.
		mContext = ClientSDKHelper.getContext();
		clientSDKHelper = ClientSDKHelper.getInstance(mContext);
		
		// Without a dynamic DB manager the entry is dropped without any message.
		if(clientSDKHelper.getDynamicDBManager() != null){
			
			try {
				daoSession = clientSDKHelper.getDynamicDBManager().getDaoSession(mContext);
			} catch (Exception e) {
				// Without the user's session the entry is not stored.
				e.printStackTrace();
				return;
			}
			ApplicationLogDao applicationLogDao = (ApplicationLogDao) daoSession.getDao(ApplicationLog.class);
             
             // The insert runs on the caller's thread.
             applicationLogDao.insert(applicationLog);			     
		    }
	}
	
	/*
	 * Sends the stored log entries one by one and deletes each entry that was sent successfully
	 */
	public static boolean SyncLogToTrujunction() throws Exception
	{
		mContext = ClientSDKHelper.getContext();
		clientSDKHelper = ClientSDKHelper.getInstance(mContext);
		boolean statusFlag = false;
		  
		// With no dynamic DB manager nothing is sent and false is returned.
		if(clientSDKHelper.getDynamicDBManager() != null){
				
				try {
					daoSession = clientSDKHelper.getDynamicDBManager().getDaoSession(mContext);
				} catch (Exception e) {
					e.printStackTrace();
					return statusFlag;
				}
		       ApplicationLogDao applicationLogDao = (ApplicationLogDao) daoSession.getDao(ApplicationLog.class);
		       // All stored entries are loaded at once; an empty table skips the loop and returns
		       // false.
		       List<Entity> applicationLogDetailsList = applicationLogDao.loadAll();
		       for(int index = 0; index < applicationLogDetailsList.size() ; index++){
		    	   
		    	   // Each entry is sent alone, in a one-element list, so one failed send does not
		    	   // hold back the others.
		    	   List<Entity> reqObjList= new ArrayList<Entity>();
		    	   ApplicationLog applicationLog = (ApplicationLog) applicationLogDetailsList.get(index);
		    	   // The key is saved before the entry's id is cleared for sending, since
		    	   // deleteByKey needs it afterwards.
		    	   Long id = applicationLog.getId();
		    	   applicationLog.setId(null);
		    	   reqObjList.add(applicationLog);
		    	   securityManager = com.cognizant.trumobi.appintegration.clientsdk.core.SecurityManager.getInstance();
		 	       statusFlag = securityManager.sendAppLogInfo(mContext, reqObjList);
		 	       // Only entries the server accepted are deleted, so failed ones stay for the
		 	       // next sync.
		 	       if(statusFlag)
		 	    	  applicationLogDao.deleteByKey(id);
		    }
		       // The result reflects only the last entry sent. With three entries where the second
		       // fails and the third succeeds, the method returns true and the second entry
		       // remains stored.
		       return statusFlag;
		}
		return statusFlag;
		
	}
	
	private static  void getEnabledLogDetails(int logLevel){
		
		// Each higher ordinal turns off one more level from the lowest up. Ordinal 0 stores
		// verbose, debug, info, warn and error, and ordinal 4 stores error only.
		switch(logLevel){
		
			case 0:
				verboseFlag = true;
			    debugFlag = true;
			    infoFlag = true;
			    warnFlag = true;
			    errorFlag = true;
			    break;
			case 1:
				verboseFlag = false;
			    debugFlag = true;
			    infoFlag = true;
			    warnFlag = true;
			    errorFlag = true;
			    break;
			 case 2:
				verboseFlag = false;
			    debugFlag = false;
			    infoFlag = true;
			    warnFlag = true;
			    errorFlag = true;
			    break;
			 case 3:
				verboseFlag = false;
			    debugFlag = false;
			    infoFlag = false;
			    warnFlag = true;
			    errorFlag = true;
			    break;
			 case 4:
				verboseFlag = false;
			    debugFlag = false;
			    infoFlag = false;
			    warnFlag = false;
			    errorFlag = true;
			    break;
		}
	
}
	
	/**
	 * The entry of one log call, built from its own values so that concurrent calls do not mix.
	 */
	private static ApplicationLog setLogDetails(String logLevel, String strMessage, String transId,String strCategory){

		 // Setting the time zone does not change getTimeInMillis, which counts milliseconds from
		 // the epoch in every zone.
		 Calendar cal = Calendar.getInstance();
         cal.setTimeZone(TimeZone.getDefault());
         // The creation time is stored as the decimal string of those milliseconds.
         String create_date = String.valueOf(cal.getTimeInMillis()); 
		 return new ApplicationLog(null, logLevel, create_date, source, transId, strCategory, strMessage);
	  }
	
	private static String generateLogTransId(){

		// The id has the form prefix, device serial, underscore, milliseconds. For example, serial
		// ABC at 1234 ms gives log_transaction_ABC_1234.
		String clientTransactionId = "log_transaction_";
		 
		DeviceContext deviceContext = Device.getInstance(ClientSDKHelper.getContext()).getDeviceInfo();
		
		clientTransactionId = clientTransactionId + deviceContext.getDEVICE_SERIAL()+"_";
		
		// Two calls in the same millisecond on the same device produce the same id.
		clientTransactionId = clientTransactionId+System.currentTimeMillis();
		
		return clientTransactionId;
		
	}
	
}
