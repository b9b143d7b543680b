package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cognizant.trumobi.appintegration.clientsdk.connectors.HttpClient;
import com.cognizant.trumobi.appintegration.clientsdk.context.SessionContext;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoMaster;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJResponseHandler;
import com.cognizant.trumobi.appintegration.clientsdk.model.AuthProvider;
import com.cognizant.trumobi.appintegration.clientsdk.model.AuthProviderDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationAuthProvider;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationAuthProviderDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationDao;
import com.cognizant.trumobi.appintegration.clientsdk.util.AppUtility;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.cognizant.trumobi.security.TruBoxDatabase;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * Shows OAuth login pages for the providers of the orchestration named in the intent extra
 * "OrchestrationName". It then requests an access token once a provider redirects back.
 */
public class OAuthActivity extends Activity {

	private final String TAG = OAuthActivity.class.getSimpleName();
	Context mContext = null;
	String orchestrationName = null;
	
	// DaoSession
	DaoSession	staticDaoSession = null;
	
	private TJResponseHandler OAuthHandler = null;
	
	// Login dialog for OAuth Activity
	Dialog loginAlert = null;
	
	// WebView for OAuth Login
	WebView oAuthWebview = null;
	
	// Progress Bar
	ProgressBar oAuthProgressBar = null;
	
	// OAuth Page Loaded
	boolean isOAuthPageLoaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mContext = this;
		OAuthHandler = TJResource.OAuthHandler;
		
		// Get static DB Session
  		MetaDBManager metaDBManager = MetaDBManager.getInstance();
  		TruBoxDatabase metaDB = metaDBManager.getMetaDB();
  		
  		DaoMaster daoMaster = new DaoMaster(metaDB, MetaDBManager.entityDaoMap); 
  		staticDaoSession = daoMaster.newSession();
  		
  		try {
  			// A failure to register the entity and DAO classes is only logged, and onCreate
  			// continues.
  			staticDaoSession.setModel((Class[]) MetaDBManager.entityDaoMap.get("entityClass"), (Class[]) MetaDBManager.entityDaoMap.get("daoClass"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Without intent extras, onCreate stops here and no login dialog is shown.
			orchestrationName = getIntent().getExtras().getString("OrchestrationName");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		if(orchestrationName != null)
			showOAuthLogin();
		
	} // end onCreate method
	
	/**
	 * Looks up the orchestration, then its linked auth providers. It opens the login dialog once
	 * and loads each selected provider into it. A missing orchestration or provider link ends the
	 * login as failed; a missing provider row is only logged. The result is always true.
	 */
	private boolean showOAuthLogin() {
		
		EntityDao orchDao = staticDaoSession.getDao(Orchestration.class);
		
		String orchWhere = "where LOWER(" + OrchestrationDao.Properties.orchestrationName.columnName + ")= LOWER(?)";
		
		List<Entity> orchestrationEntityList = orchDao.queryRaw(orchWhere, orchestrationName);
		
		// Get orchestration providers
		if(orchestrationEntityList.size() > 0) {
			
			Long orchID = ((Orchestration) orchestrationEntityList.get(0)).getOrchestrationId();
			
			EntityDao orchAuthProviderDao = staticDaoSession.getDao(OrchestrationAuthProvider.class);
			
			String orchAuthProviderWhere = "where " + OrchestrationAuthProviderDao.Properties.orchestrationId.columnName + " = ?";
			
			List<Entity> orchAuthProviderList = orchAuthProviderDao.queryRaw(orchAuthProviderWhere, orchID + "");
			
			if(orchAuthProviderList.size() > 0) {
					// Providers saved for this orchestration; when none are saved every provider is shown
					String savedOAuthProviderArr[] = new String[0];
					String savedOAuthProviderStr = SecuredPreferences.getString(orchestrationName + "_OAuthProviders", null);
					
					if( savedOAuthProviderStr != null) {
						// The saved value holds provider names joined by "-". For example "A-B"
						// gives two names, and totalOAuthProviders becomes 2.
						savedOAuthProviderArr = savedOAuthProviderStr.split("-");
						totalOAuthProviders = savedOAuthProviderArr.length;
					}
					
					// Create OAuth UI
					createOAuthUI();
					
					// get each provider
					for(Entity orchAuthProviderEntity: orchAuthProviderList) {
						
						OrchestrationAuthProvider orchAuthProvider = (OrchestrationAuthProvider)orchAuthProviderEntity;
							
						Long providerId = orchAuthProvider.getProviderId();	
						
						EntityDao authProviderDao = staticDaoSession.getDao(AuthProvider.class);
												
						String authProviderWhere = "where " + AuthProviderDao.Properties.providerId.columnName + " = ?";
						
						List<Entity> authProviderList = authProviderDao.queryRaw(authProviderWhere, providerId + "");
						
						if (authProviderList.size() > 0 ) {
							
							for (Entity authProviderEntity: authProviderList) {
								
								AuthProvider authProvider = (AuthProvider)authProviderEntity;
								
								String providerName = authProvider.getProviderName();
								
								boolean shouldInvokeThisProvider = false;
								// An empty saved list means every provider linked to the
								// orchestration is shown. Otherwise the name must match one saved
								// entry exactly, case included.
								if (savedOAuthProviderArr.length == 0) {
									shouldInvokeThisProvider = true;
								} else if (Arrays.asList(savedOAuthProviderArr).contains(providerName)) {
									shouldInvokeThisProvider = true;
								}
								
								// Show WebView LogIn
								if (shouldInvokeThisProvider) {
									// Every selected provider loads into the same WebView and sets
									// a new client, so the last call decides the visible page and
									// the redirect URL being watched.
									showOAuthWebViewPopUp(authProvider);
								}
							}
						} else {
							Log.e(TAG + " showOAuthLogin", "OAuthProvider not found in App OAuth provider!", "11", "sdk");
						}
					} // end for - loop OAuthProvider for each orchestration
				
				} else {
					Log.e(TAG + " showOAuthLogin", "Orchestraion has not OAuth Login!", "11", "sdk");
					dismissOAuthFailed("Orchestraion has not OAuth Login!");
				} 
			
		} else {
			Log.e(TAG + " showOAuthLogin", "Orchestraion not found!", "11", "sdk");
			dismissOAuthFailed("Orchestraion not found!");
		} 
		
		return true;
	}	// end showOAuthLogin
	
	/**
	 * Builds a full-screen dialog with a WebView and a centred large progress bar layered on top.
	 * This must run before any provider URL is loaded, since it creates oAuthWebview.
	 */
	private void createOAuthUI() {
		
		// Create a FrameLayout as root layout
        FrameLayout oauthFrameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams rootlayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        
        oauthFrameLayout.setLayoutParams(rootlayoutParams);
        
        // Create a WebView
        oAuthWebview = new WebView(mContext);
        // Enable javascript
        WebSettings webSettings = oAuthWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Combined with overview mode, the page opens zoomed out to fit the view width.
        oAuthWebview.setInitialScale(1);
        oAuthWebview.getSettings().setLoadWithOverviewMode(true);
        oAuthWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
        oAuthWebview.setScrollbarFadingEnabled(false);
        
        // Add WebView to rootLayout
        oauthFrameLayout.addView(oAuthWebview);
        
        // Create a RelativeLayout for ProgressBar
        RelativeLayout progressLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams progLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        progressLayout.setLayoutParams(progLayoutParams);
       
        // Create a ProgressBar
        oAuthProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams progresslayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progresslayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        oAuthProgressBar.setLayoutParams(progresslayoutParams);
        
        //Add ProgressBar to RelativeLayout
        progressLayout.addView(oAuthProgressBar);
        
        // Add RelativeLayout to FrameLayout
        oauthFrameLayout.addView(progressLayout);
        
        // Add FrameLayout to loginAlert
        loginAlert = new Dialog(mContext, android.R.style.Theme_DeviceDefault_Light);
        loginAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginAlert.setContentView(oauthFrameLayout);
        loginAlert.setCancelable(true);
        // Cancelled by back before a page finished loading, the login ends as cancelled.
        loginAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dismissOAuthFailed("User cancelled OAuth Login");
            }
        });
		loginAlert.show();
		// Sized after show() so the dialog window spans the whole screen.
		loginAlert.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}
	
	private int oauthCount = 0;
	/**
	 * -1 means no saved provider list was read. Otherwise it holds the number of saved names.
	 */
	private int totalOAuthProviders = -1;
	
	private void showOAuthWebViewPopUp(final AuthProvider authProvider) {
		
		String oAuthURL = createOAuthURLforProvider(authProvider);
		
		// Load URL
		oAuthWebview.loadUrl(oAuthURL);
		
		// WebView Client
		oAuthWebview.setWebViewClient(new WebViewClient() {
			
			boolean shouldLoadPage = true;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				super.shouldOverrideUrlLoading(view, url);
				
				// Reset To load page, to cancel Rendeing pages - to complete ASAP
				shouldLoadPage = true;
				
				// Only a navigation whose URL starts with the provider's redirection URL triggers
				// the token request. Returning false still lets the WebView load it, but the flag
				// makes the page callbacks below skip it.
				if (url.startsWith(authProvider.getRedirectionURL())) {
					
					shouldLoadPage = false;
					new OAuthAccess(url).execute();
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				if (!shouldLoadPage)
					return;
					
				super.onPageStarted(view, url, favicon);
				
                isOAuthPageLoaded = false;
				oAuthProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				if(!shouldLoadPage)
					return;
				
				super.onPageFinished(view, url);
				
				isOAuthPageLoaded = true;
				oAuthProgressBar.setVisibility(View.INVISIBLE);
				
				// A failure is detected only when the finished URL carries both error_code and
				// error_message.
				if(url.contains("error_code") && url.contains("error_message")) {
					dismissOAuthFailed("ClientSDK OAuth Login failed!");
				}
			}

		});
		
		// Capture Back Key to Move WebView to Previous Page
		oAuthWebview.setOnKeyListener(new View.OnKeyListener() {
			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Back is handled only after a page has finished loading, once per press (on its
				// release), and consumed. It first walks the WebView history and cancels the login
				// once there is no page left.
				if (isOAuthPageLoaded && keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {						
	                if( oAuthWebview.canGoBack()) {
	                	oAuthWebview.goBack();
	                } else {
	                	dismissOAuthFailed("User cancelled OAuth Login");
	                }
	            }
	            return isOAuthPageLoaded && keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		
	} // end showOAuthWebViewPopUp

	private String createOAuthURLforProvider(AuthProvider authProvider) {
		
		final String paramRedirectURI = "&redirect_uri=";
		final String paramState = "&state=";
		
		Long providerId = authProvider.getProviderId();
		String providerName = authProvider.getProviderName();
		String providerURL = authProvider.getProviderURL();
		String redirectionURL = authProvider.getRedirectionURL();
		
		//Get ClientID
		String clientID = getClientId(providerName);
		
	    //Get State params
		String state = constructStateParams(providerId);
		
		// Parts are joined as they are. providerURL must already end where the client id belongs,
		// and an empty client id still gives a URL.
		return providerURL + clientID + paramRedirectURI + redirectionURL + paramState + state;
	} // end createOAuthURLforProvider
	
	/**
	 * State carries the TruId, provider id, user id and company identifier, so the redirect can be
	 * tied back to this session.
	 */
	private String constructStateParams (Long providerID){
		
		AppUtility appUtil = AppUtility.getInstance(ClientSDKHelper.getContext());
		String truId = appUtil.retrieveTruId();
		
		// Construct OAuth state params
		JsonObject stateJson = new JsonObject();
   		stateJson.addProperty("TRU_ID", truId);
   		stateJson.addProperty("CONNECTION_ID", providerID);
   		stateJson.addProperty("USER_ID", SessionContext.getInstance().getUserId());
   		stateJson.addProperty("COMPANY_IDENTIFIER", SecuredPreferences.getString( "COMPANY_IDENTIFER", null));  	
   		
   		// The state is the JSON text encrypted by SecurityUtil and then Base64 encoded. Whoever
   		// reads it back must Base64 decode first, then decrypt.
   		String stateStr = stateJson.toString();
   		stateStr = SecurityUtil.encrypt(stateStr);
   		stateStr = new String(Base64.encodeBase64(stateStr.getBytes()));
   		
		return stateStr;
	}
	
	// Get ClientID stored in SecuredPreferences for given Auth Provider
	private String getClientId(String providerName) {
		
		// Key layout is <orchestrationName>_ClientID_OAuthProvider_<providerName>, for example
		// "Sales_ClientID_OAuthProvider_X".
		String clientID = SecuredPreferences.getString(orchestrationName + "_ClientID_OAuthProvider_" + providerName, null);
		
		if(clientID == null) {
			Log.e(TAG, "No Client Id for provider - " + providerName, "11", "sdk");
			// A missing client id is logged and replaced by an empty string, so the login page is
			// still opened.
			clientID = "";
		}
		
		return clientID;
	} // end getClientId
	
	//######## OAuth Response  #########
	// OAuthAccess - Get Access Token through AsyncTask
	public class OAuthAccess extends AsyncTask<Object, String, Object>{
		
		private String url = null;
		
		public OAuthAccess(String url){
			this.url = url;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			
			String accessToken = null;
			HttpClient httpClient = null;
			
			try {
				httpClient = HttpClient.getInstance();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			ConnectorTransfer connectorTransfer = new ConnectorTransfer();
			connectorTransfer.setActionType("OAuthLogin");
			connectorTransfer.setOrchestrationUrl(this.url);
			connectorTransfer.setOrchestrationName(orchestrationName);
			connectorTransfer.setOrchestrationCategory("TJ_END_POINT_OAUTH_AUTHENTICATION");
			connectorTransfer.setRequestMap(new HashMap<Long, HashMap<String, ArrayList<String>>>());
			
			try {
				// Exceptions from the request are only logged. Success is judged solely by a
				// non-empty OAuthAccessToken in SecuredPreferences afterwards, which a token of an
				// earlier login does not count as.
				SecuredPreferences.putString("OAuthAccessToken", null);
				httpClient.submitToTrujunction(mContext, connectorTransfer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Get Access Token saved in SecuredPreferences
			accessToken = SecuredPreferences.getString("OAuthAccessToken", null);
						
			if(accessToken != null && !accessToken.equals("")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			
			// doInBackground always returns a boxed Boolean, so this cast holds.
			boolean flag = (Boolean) result;
			if(flag) {
				dismissOAuthSuccess("ClientSDK OAuth Login success!");
			}
			else {
				dismissOAuthFailed("Unable to obtain Access Token from TruJunction");
			}
		}
	}
	
	/**
	 * Same order as the failure path, with the success message passed to the handler.
	 */
	private void dismissOAuthSuccess(String successMsg) {
		
		// dismiss login dialog
		loginAlert.dismiss();
		
		// Finish Activity
		finish();
		
		// Notify success handler
		OAuthHandler.onSuccess(successMsg);
	}
	
	/**
	 * Order is dismiss dialog, finish activity, then report the error with code TJOA3x001 to the
	 * handler taken in onCreate.
	 */
	private void dismissOAuthFailed(String errorMessage) {
		
		// dismiss login dialog - loginAlert, if one was opened
		if (loginAlert != null) {
			loginAlert.dismiss();
		}
		
		TJError tjError = ClientSDKHelper.CreateTJError("TJOA3x001", errorMessage);
		
		// Finish Activity
		finish();
		
		OAuthHandler.onError(tjError);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy", "11","sdk");
	}
	
} // end of OAuthActivity class
