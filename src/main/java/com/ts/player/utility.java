/*
 * Shared helper singleton. Every preference call resolves a context through getContext and returns
 * the default, or does nothing, when none is found. Loading the config takes three steps:
 * readConfigXML fetches the text on a worker thread and parks it in mPendingXml, isConfigPending
 * reports it, and applyPendingConfig loads it on the UI thread through LoadXml. LoadXml rewrites
 * the settings and the RtspData catalogue, after which the update dialog may be shown. attach
 * stores the application context for null-context calls, and OnDestroy undoes it.
 */
package com.ts.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Preferences (the default SharedPreferences), logging, the catalogue config and the update
 * dialog. A null context falls back to the attached activity's application context.
 */
public class utility {
	private static utility sInstance = null;
	public static int DEBUG_MODE = 1;
	public static boolean sbIsShowTimeOut = true;

	/**
	 * Set when the update dialog is shown; showUpdateDialog opens no other dialog while it is
	 * true.
	 */
	boolean isDialogShowing = false;
	// the download whose progress a progress dialog would show; nothing starts one
	ProgressTask progressTask = null;

	private Context mContext = null;
	private PhoneStateListener mPhoneListener = null;
	/**
	 * Volatile because readConfigXML writes it on a worker thread and the UI thread reads it
	 * without locking.
	 */
	private volatile String mPendingXml = null;
	/**
	 * Stays 0 until a config names an update, and a non-numeric versioncode also sets it to 0.
	 */
	private int mnOfferVersion = 0;
	private String mStrOfferMessage = null;

	interface ProgressTask {
		void setOnProgress(ProgressBar bar);
	}

	public static utility Instance() {
		if (sInstance == null) {
			sInstance = new utility();
		}
		return sInstance;
	}

	public static void Log(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	/**
	 * The config file is named after mainActivity.configSuffix: xml/config2.xml on the server, and
	 * xml/config2.data (a zip) in the assets.
	 */
	private static String getConfigName() {
		return "config" + mainActivity.configSuffix;
	}

	/**
	 * Fallback order is the given context, then the application context kept by attach, then the
	 * static main activity; callers check the result for null.
	 */
	Context getContext(Context context) {
		if (context != null) {
			return context;
		}
		if (mContext != null) {
			return mContext;
		}
		return mainActivity.s_MainActivity;
	}

	private SharedPreferences getPreferences(Context context) {
		Context c = getContext(context);
		return c == null ? null : PreferenceManager.getDefaultSharedPreferences(c);
	}

	public boolean getBoolPreferencesValue(Context context, String key, boolean def) {
		SharedPreferences sp = getPreferences(context);
		return sp == null ? def : sp.getBoolean(key, def);
	}

	public int getIntPreferencesValue(Context context, String key, int def) {
		SharedPreferences sp = getPreferences(context);
		return sp == null ? def : sp.getInt(key, def);
	}

	public String getPreferencesValue(Context context, String key, String def) {
		SharedPreferences sp = getPreferences(context);
		return sp == null ? def : sp.getString(key, def);
	}

	public void SaveBoolPreference(Context context, String key, boolean v) {
		SharedPreferences sp = getPreferences(context);
		if (sp != null) {
			// commit writes to storage on the calling thread before returning.
			sp.edit().putBoolean(key, v).commit();
		}
	}

	public void SaveIntPreference(Context context, String key, int v) {
		SharedPreferences sp = getPreferences(context);
		if (sp != null) {
			sp.edit().putInt(key, v).commit();
		}
	}

	public void SaveStringPreference(Context context, String key, String v) {
		SharedPreferences sp = getPreferences(context);
		if (sp != null) {
			sp.edit().putString(key, v).commit();
		}
	}

	/**
	 * Keeps the application context for null-context calls and, once, registers the call-state
	 * listener that pauses and resumes playback through mainActivity.
	 */
	public void attach(Activity a) {
		// Keeping the application context rather than the activity means this singleton doesn't
		// hold the activity alive.
		mContext = a.getApplicationContext();
		// Registered once however often attach runs; OnDestroy clears the listener, so a later
		// attach registers it again.
		if (mPhoneListener == null) {
			mPhoneListener = new CallStateListener();
			TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	public void OnDestroy() {
		// Needs the context from attach to reach the TelephonyManager, and both fields are cleared
		// afterwards.
		if (mPhoneListener != null && mContext != null) {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
		}
		mPhoneListener = null;
		mContext = null;
	}

	/**
	 * Runs off the UI thread: fetches the config and keeps its text until applyPendingConfig.
	 * Returns -1 when nothing could be read.
	 */
	public int readConfigXML(Activity a) {
		String strXml = httputility.Instance().getHttpRes(
				mainActivity.s_strServer + "/xml/" + getConfigName() + ".xml", false);
		// A failed fetch leaves any earlier pending text in place.
		if (strXml == null || strXml.length() == 0) {
			return -1;
		}
		mPendingXml = strXml;
		return 0;
	}

	public boolean isConfigPending() {
		return mPendingXml != null;
	}

	/**
	 * Loads the fetched config into RtspData and the preferences, then offers the newer package
	 * if the config names one.
	 */
	public void applyPendingConfig(Activity a) {
		String strXml = mPendingXml;
		// Cleared before loading, so a second call passes null to LoadXml, which keeps the
		// catalogue already stored.
		mPendingXml = null;
		if (LoadXml(a, strXml) == 0) {
			// The catalogue is marked as loaded only when LoadXml succeeded.
			SaveBoolPreference(a, "IsVideoDBInit", true);
			showUpdateDialog(a);
		}
	}

	/**
	 * Without text, a filled catalogue is kept as it is and an empty one is read from the packed
	 * copy in the assets. Returns 0 on success, -1 when the text cannot be read or parsed.
	 */
	public int LoadXml(Activity a, String strXml) {
		if (strXml == null) {
			// searchCity with empty text matches every book, so any row at all means the catalogue
			// is filled.
			if (RtspData.Instance().searchCity(a, "").size() > 0) {
				return 0;
			}
			strXml = readPackedConfig(a);
			if (strXml == null) {
				return -1;
			}
		}
		Element root;
		try {
			// Any parse error returns -1 before anything is saved or deleted, so a bad config
			// leaves the old catalogue and settings untouched.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(strXml.getBytes("utf-8"))).getDocumentElement();
		} catch (Exception e) {
			Log("", "LoadXml " + e);
			return -1;
		}
		// Every setting element anywhere in the document becomes a preference, typed by
		// saveSetting.
		NodeList settings = root.getElementsByTagName("setting");
		for (int i = 0; i < settings.getLength(); i++) {
			Element setting = (Element) settings.item(i);
			saveSetting(a, setting.getAttribute("name"), setting.getAttribute("value"));
		}
		NodeList updates = root.getElementsByTagName("update");
		// Only the first update element counts; without one, the previous offer stays.
		if (updates.getLength() > 0) {
			Element update = (Element) updates.item(0);
			try {
				mnOfferVersion = Integer.parseInt(update.getAttribute("versioncode"));
			} catch (NumberFormatException e) {
				mnOfferVersion = 0;
			}
			mStrOfferMessage = update.getAttribute("message");
		}
		// category (mode) -> province -> book (city) -> title; a book straight under its category
		// has the category name as its province
		RtspData.Instance().DeleteAll(a);
		NodeList books = root.getElementsByTagName("book");
		for (int i = 0; i < books.getLength(); i++) {
			Element book = (Element) books.item(i);
			Element parent = (Element) book.getParentNode();
			// For example, category mode=3 > province name=P > book name=B gives province P, city
			// B and mode 3; a book directly under a category named C gives province C.
			Element category = parent.getTagName().equals("province") ? (Element) parent.getParentNode() : parent;
			String strProvince = parent.getAttribute("name");
			NodeList titles = book.getElementsByTagName("title");
			for (int j = 0; j < titles.getLength(); j++) {
				Element title = (Element) titles.item(j);
				// The title's url goes in as url2, the main link, with no other link.
				RtspData.Instance().FirstInsert(a, strProvince, book.getAttribute("name"),
						title.getAttribute("name"), category.getAttribute("mode"), null,
						title.getAttribute("url"), null, null);
			}
		}
		return 0;
	}

	/** "true"/"false" are stored as booleans, whole numbers as ints, anything else as text. */
	private void saveSetting(Context context, String key, String value) {
		// Matching is exact and lowercase, so "True" is stored as text. "12" becomes an int, while
		// "1.5" or "99999999999", which is too large for an int, stays text.
		if (value.equals("true") || value.equals("false")) {
			SaveBoolPreference(context, key, value.equals("true"));
			return;
		}
		try {
			SaveIntPreference(context, key, Integer.parseInt(value));
		} catch (NumberFormatException e) {
			SaveStringPreference(context, key, value);
		}
	}

	private String readPackedConfig(Context context) {
		String strName = getConfigName();
		try {
			ZipInputStream zis = new ZipInputStream(context.getAssets().open("xml/" + strName + ".data"));
			try {
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null) {
					// Matches by suffix, so an entry inside a folder also counts, and the first
					// match is the one read.
					if (entry.getName().endsWith(strName + ".xml")) {
						return new String(httputility.InputStreamToByte(zis), "utf-8");
					}
				}
			} finally {
				zis.close();
			}
		} catch (Exception e) {
			Log("", "no packed config " + e);
		}
		// A missing asset, a read error or no matching entry all lead here and return null.
		return null;
	}

	private void showUpdateDialog(Activity a) {
		int nVersion = 0;
		try {
			// If the version can't be read it stays 0, so any positive offer shows the dialog.
			nVersion = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		if (mnOfferVersion > nVersion && !isDialogShowing && !a.isFinishing()) {
			isDialogShowing = true;
			// The button and cancel listeners receive this instance and can reach isDialogShowing
			// through it.
			new AlertDialog.Builder(a).setTitle("软件更新").setMessage(mStrOfferMessage)
					.setPositiveButton("下载", new DownloadClickListener(this, a))
					.setNegativeButton("以后再说", new NegativeClickListener(this))
					.setOnCancelListener(new DismissCancelListener(this)).show();
		}
	}
}
