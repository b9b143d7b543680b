package com.cognizant.trumobi.appintegration.clientsdk;

public final class R {
	public static final class attr {
	}
	public static final class dimen {
		public static int activity_horizontal_margin=0x7f040000;
		public static int activity_vertical_margin=0x7f040001;
	}
	public static final class drawable {
		public static int ic_launcher=0x7f020000;
	}
	public static final class string {
		public static int Device_Registration=0x7f050007;
		public static int Mobile_Number=0x7f050005;
		public static int Ownership_Category=0x7f050006;
		public static int action_settings=0x7f050001;
		public static int app_name=0x7f050000;
		public static int broadcastCustomNotification=0x7f050003;
		public static int title_activity_device_registration=0x7f050004;
		public static int title_activity_sdk=0x7f050002;
	}
	public static final class style {
		public static int AppBaseTheme=0x7f060000;
		public static int AppTheme=0x7f060001;
	}
	public static final class xml {
		public static int authenticator=0x7f030000;
		public static int syncadapter=0x7f030001;
	}
}
