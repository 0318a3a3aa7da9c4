package com.midarix.optimum2.common;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This service fetches the list of channel logos from the middle-ware.
 * <p>
 * This service saves the call-sign and logo name in the shared preference.
 * <br>e.g. call-sign="AALT"  logo-name="AALT.png"
 *
 */
public class ChannelLogoUpdateService extends IntentService {

	private static final boolean DEBUG = true;
	private static final String PNG_FILE_EXT = ".png";
	/**
	 * Static so other classes can check whether a logo update is running. It is true only while an
	 * intent is being handled.
	 */
	public static volatile boolean inProgress = false;
	SharedPreferences appSettings;
	//-------Tag-----------------------------------------------------------------------------------
	private final String TAG = "ChannelLogoUpdateService";
	private final boolean DUMMY_LOGO_DATA = false;

	/**
	 * Service constructor
	 */
	public ChannelLogoUpdateService() {
		// IntentService handles queued intents one at a time on a worker thread with this name, so
		// two updates never run at once.
		super("Optimum-Channel-Logo-Updater"); // give thread a name

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs before any onHandleIntent call, so appSettings is ready when buildRequest
		// reads it.
		this.appSettings = getSharedPreferences(
				"optimum", MODE_PRIVATE);
		Logging.d(TAG, "[onCreate]", "Service created");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {

		try {


			//all time-consuming tasks should be executed here.
			//Fetch data from the middle-ware

			inProgress = true;

			/*
			Send request to the middle-ware and construct the response
			 */
			String postString;
			String response;
			// Because DUMMY_LOGO_DATA is false, the network path is always taken.
			if (DUMMY_LOGO_DATA) {
				response = dummyResponse();
			} else {
				postString = buildRequest();
				long start = Logging.startTime(TAG);
				Logging.p("Network Logo update Url called");
				response = Utils.getRespAsString(postString);
				Logging.p("Network Logo update response received");
				Logging.endTime(TAG, start);
			}
			Logging.d(TAG, "onHandleIntent", "API response: " + response);

			// A null or empty response leaves the logo preferences untouched.
			if (response != null && response.length() > 0) {
				parseResponse(response);
				this.logContentOfPrefFile();
			} else {
				Logging.e(TAG, "onHandleIntent", "No response from middleware");
			}

		} catch (Exception e) {
			Logging.e(TAG, "onHandleIntent",
					"Exception: Background Service might not have completed execution", e);
			Logging
					.exceptionLogger(
							"onHandleIntent",
							e,
							OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
							ModuleId.CHANNEL_LOGO_UPDATE);
		}
		// This runs after both a normal finish and a caught exception, so the flag does not stay
		// set when a request fails.
		inProgress = false;
	}

	/**
	 * This method builds the request string that should be sent to the API.
	 *
	 * @return the request string
	 */
	private String buildRequest() {
		StringBuilder urlString;
		String logoAPIURL = appSettings.getString("ChannleLogoAPI", "");
		urlString = new StringBuilder();
		urlString.append(logoAPIURL);

		/**If the URL is empty then we return null**/
		if (urlString.length() == 0) { //-- empty?
			// This case makes onHandleIntent send a null request string.
			return null;
		}
		//building the final url for get method
		urlString.append("?ts=");
		// Missing preference values become empty parameters, so the request is still sent.
		urlString.append(appSettings.getString("DefaultLogoTimstamp", ""));
		urlString.append("&AuthToken=");
		urlString.append(appSettings.getString("user_auth_token", ""));
		urlString.append("&optimum_id=");
		urlString.append(appSettings.getString("logged_in_username", ""));
		urlString.append("&deviceId=");
		urlString.append(appSettings.getString("device_id", ""));
		urlString.append("&version=");
		// The version sent is this fixed literal and is not read from the package.
		urlString.append("4.6.2.1");
		urlString.append("&deviceType=");
		urlString.append(OptimumConstants.DEVICE_TYPE);
		urlString.append("&os=");
		urlString.append(OptimumConstants.OS_VERSION);
		urlString.append("&platform=");
		urlString.append("Android");
		// only the base URL is logged so the auth token stays out of the logs
		Logging.d(TAG, "[buildRequest]", "[debug]Url: " + logoAPIURL);
		return urlString.toString();
	}

	/**
	 * This method parses the response String from the API
	 * <p>
	 * parses the response string and extract the Channel mapping data from the response.
	 *
	 * @param response String from the API call
	 */
	private void parseResponse(String response) {
		//data received contains information in comma separated form
		StringTokenizer tokenizer = new StringTokenizer(response, ",");
		// StringTokenizer skips empty fields, so ",," adds nothing and a response of only commas
		// saves no logos.
		if (tokenizer.countTokens() > 0) {
			//tokenizer has at least one token
			List<String> logoNameList = new ArrayList<String>();
			while (tokenizer.hasMoreTokens()) {
				logoNameList.add(tokenizer.nextToken());
			}
			if (logoNameList.size() > 0) {
				//update logos data in shared preference
				saveUpdatedLogoData(logoNameList);
			}
		}
	}

	/**
	 * Provides a demo response in the format expected from the middle-ware.
	 *
	 * @return This provides demo response that is expected from the middle-ware
	 */
	private String dummyResponse() {
		// Comma-separated file names with no spaces around commas. parseResponse and
		// saveUpdatedLogoData expect this same format from the middle-ware.
		return "AALT.png,STZWH.png,WPIXH.png,PPV.png,TOON.png,GUIDE.png,MKTV.png,GACTV.png,OUTDR.png,FUSE.png,TCM.png,CBSC.png,MOMN.png,SHOXH.png,HISTE.png,N12HH.png,HBOL.png,GALA.png,MAX5.png,USA.png,CINE.png,FCSC.png,PBS.png,FXM.png,RAP.png,JUS.png,N12WH.png,SHO.png,BETJ.png,MBC.png,HIPHP.png,WXTV.png,SHCWH.png,NGN.png,STYLH.png,TMCX.png,HBOHD.png,DISC.png,HUBHD.png,FOXH.png,ENCHD.png,MSNBCH.png,WEHD.png,HFWHD.png,CANS.png,NEXT.png,SHOD.png,AZTCA.png,JAZZ.png,WHYY.png,MURB.png,NBAPASS.png,HBOS.png,CWHD.png,ANPHD.png,MAX5H.png,EASY.png,STEHD.png,COMHD.png,INFI.png,PPV2.png,HITS.png,HH&R.png,STARZ.png,7NOW.png,FNC.png,REGG.png,GOLF.png,SH2WH.png,ENCM.png,TCTY.png,PLBY.png,E! HD.png,NYCGV.png,HDPPV.png,WRNN.png,PFAV.png,80S.png,WCAU.png,NYCDV.png,CARAC.png,ABCF.png,FCSP.png,21CRT.png,TWCHD.png,TMCHD.png,TBSHD.png,ANPT.png,N12CH.png,TMC.png,NYC4.png,WTNH.png,VSHD.png,TVCH.png,E!.png,HMC.png,FSWE.png,TBS.png,IFC.png,RMNCE.png,OMAXH.png,EPPV2.png,ENCWA.png,NBATV.png,70S.png,HSWHD.png,SHOHD.png,MSGV.png,AMAX.png,ENCA.png,WZBN .png,CNBCH.png,SUN.png,WNJU.png,WAPA.png,CRCK.png,STZCH.png,THEN.png,HSN.png,N12JH.png,METAL.png,DANC.png,MILI.png,PALHD.png,NBCNY.png,TVLD.png,STZOD.png,TOONH.png,TMCW.png,HC HD.png,TWC.png,N12XH.png,HFW.png,NWKTV.png,DOCU.png,BET.png,WNJUH.png,ALTR.png,HG-HD.png,WTXF.png,HBOW.png,AMCH.png,NICK.png,FSC.png,ENCW.png,QVCHD.png,WABC.png,SPT.png,WTBY.png,ENC.png,WTNH-8.png,FOXD.png,WFME.png,N12WC.png,GREEN.png,TNT.png,CNNHD.png,DISXD.png,ENCL.png,WTIC.png,PPV1.png,HBO.png,EWTN.png,N12KN.png,ROCK.png,TDSE.png,FNCHD.png,CLAS.png,NESN.png,CNBC.png,MSGVH.png,ESPN2.png,GMATV.png,NYCTV.png,BIG10.png,GOLD.png,WZBN.png,TELEM.png,UNISP.png,TCM_HD.png,CNNE.png,NEWS12.png,A&EHD.png,G4.png,RTN.png,NYCWD.png,SINO.png,NY1.png,TVPO.png,STZW.png,STARZCINEMA.png,NYC3.png,TRUTV.png,CSPN.png,HBOZH.png,MTVH.png,TLC.png,WPH.png,TVEI.png,GOSP.png,DSCHD.png,HBOCH.png,IFCHD.png,WOMN.png,HCHD.png,TRVL.png,MMAXH.png,NGCHD.png,SWING.png,DOMV.png,NBCWP.png,NESNHD.png,EPPV4.png,WLIW.png,HISI.png,NGC.png,SNBC.png,VEMOV.png,CNN.png,13KDS.png,OTB.png,SHCW.png,TMAX.png,SCIHD.png,WMAX.png,MAXW.png,CCTV4.png,CW11.png,COMC.png,NECN.png,WCBS.png,TMAXH.png,SPDHD.png,BETHD.png,LIFE.png,TVCO.png,HBOD.png,HBOLH.png,CMAX.png,@MAXH.png,HGTV.png,ETTV.png,VS.png,TMXWH.png,OUTHD.png,CASA.png,RRCK.png,LAFA.png,TCMHD.png,MARI.png,ECUVI.png,21NY.png,PLUM.png,EURO.png,DSNY.png,ESPNH.png,FXHD.png,SJAZZ.png,HBOWH.png,WGTW.png,USAHD.png,TVG.png,HTV.png,STKHD.png,TRUHD.png,EPPV6.png,N12NJ.png,OXYG.png,CTRY.png,FAMZ.png,VH1C.png,CHILL.png,MSGHD.png,STZK.png,ESPC.png,WE.png,EPPV1.png,ESNW.png,ULTI.png,FUSEH.png,AMCHD.png,LATI.png,HBOF.png,WUVN.png,ABCFH.png,MCMIX.png,ION.png,HMCHD.png,SEAS.png,FLIX.png,WNYW.png,TVAS.png,@MAX.png,DISHD.png,SH2W.png,CMTHD.png,WMAXH.png,JTV.png,YES.png,LFN.png,N12LH.png,MEXI.png,V-ME.png,SPD.png,TCAR.png,CMDY.png,WPVI.png,SHOC.png,BIO.png,HBOC.png,C&IHD.png,BIOHD.png,YESHD.png,TNTHD.png,WTFX.png,TOONE.png,HBO2.png,INIFI.png,90S.png,N12KH.png,N12LI.png,STZB.png,TMCXH.png,ENCWS.png,BBCW.png,AMAXH.png,HDTH.png,ESP2H.png,MAVTV.png,QVC.png,SNY.png,NY1N.png,HBO2H.png,CLALT.png,HBOSH.png,SHO2.png,SPKE.png,ESPN.png,MAX2.png,LOCAL.png,VH1.png,SHOWH.png,EPPV5.png,NBCHD.png,NVELA.png,R&BC.png,N12HV.png,ETWE.png,STZHD.png,BTV.png,SETA.png,ABCHD.png,SNYHD.png,N12TW.png,GSN.png,HBOFH.png,FX.png,MTVHD.png,MTV3S.png,H2W.png,MY9HD.png,CSP2.png,H2WHD.png,NICHD.png,TELEFE.png,MLBHD.png,TELEF.png,TRVLH.png,NHLHD.png,TV5.png,MTV.png,GOL.png,BOOM.png,SHOW.png,SLTH.png,WSAH.png,EWTNe.png,NHLCENTER.png,RAI.png,SHOCH.png,ETWN.png,GOLTV.png,AMC.png,LIVEW.png,WORD.png,MSNBC.png,PLEX.png,BRAVH.png,CMT.png,FOOD.png,HIST.png,MSG+H.png,GOLFH.png,DVR.png,B10HD.png,SCAP.png,FDHD.png,SHOB.png,TODLR.png,C1R.png,TVJA.png,STZE.png,LOGO.png,NBAHD.png,ADLT.png,WNBC.png,FCS.png,NHLN.png,FUEL.png,WMBC.png,WNJN.png,VH1HD.png,RB&S.png,MLB.png,TKC.png,TMCWH.png,EPPV3.png,PA4.png,BRAV.png,WGN.png,ENCD.png,MAXWH.png,NKTN.png,ESP2.png,ABC.png,ID.png,SYFY.png,TLFTR.png,SPKHD.png,N12BX.png,MNBCH.png,A&E.png,WVIT.png,E!HD.png,WLNY.png,HBOZ.png,STYLE.png,BLTV.png,UHD.png,DISE.png,TKCTV.png,ZEETV.png,GRNHD.png,NEWS.png,RTVI.png,MSG+.png,TRUE.png,MUN2.png,FCSA.png,SHO2H.png,HDLN.png,SHOX.png,KYW.png,WPXN.png,WFSB.png,MTV2.png,MAXHD.png,LATV.png,ESPND.png,CBSHD.png,HALL.png,SORP.png,WPXNH.png,MLBN.png,WED.png,HSW.png,MSG.png,GLOBO.png,TFC.png,CHST.png,HSPTV.png,CSP3.png,WFMZ.png,21WLD.png,HUB.png,LCLS.png,WPL.png,ITVG.png,DAYST.png,SOAP.png,MY9.png,VH1S.png,TLCHD.png,TMXW.png,G4 HD.png,PHITS.png,FOXDE.png,WFTY.png,JAMZ.png,HLN.png,SROCK.png,N12CT.png,BLUE.png,WVVH.png,MNBC.png,13HD.png,OMAX.png,JUSTV.png,RB&C.png,WYBE.png,SCI.png,NTVA.png,SCCB.png,SYFYH.png,CBSHD.png";
	}

	/**
	 * This method saves the logo name in the shared preference.
	 *
	 * @param logoNameList List containing logos names
	 */
	private void saveUpdatedLogoData(List<String> logoNameList) {
		SharedPreferences logoPref = getSharedPreferences(
				"optimum_logos", MODE_PRIVATE);
		SharedPreferences.Editor logoPrefEditor = logoPref.edit();


		for (String logoName : logoNameList) {
			// The flag stays set here; onHandleIntent clears it after all entries are committed.
			if (logoName.indexOf(PNG_FILE_EXT) != -1) {
				// The call sign is the text before the first ".png", so "AALT.png" is stored under
				// "AALT". A name with a space before the extension keeps that space in its key. A
				// repeated call sign overwrites the earlier entry.
				String callSign = logoName.substring(0, logoName.indexOf(PNG_FILE_EXT));
				logoPrefEditor.putString(callSign, logoName);
			}
		}
		// All entries are written in one synchronous commit, so logContentOfPrefFile sees them.
		// Keys already in the file but missing from this response are kept, because nothing is
		// removed.
		logoPrefEditor.commit();
	}

	/**
	 * Logs every entry of the logo preference file.
	 */
	void logContentOfPrefFile() {

		SharedPreferences logoPref = getSharedPreferences(
				"optimum_logos", MODE_PRIVATE);
		Map<String, ?> prefMap = logoPref.getAll();
		// Entries from earlier runs are logged too, since the file is never cleared.
		for (String key : prefMap.keySet()) {
			Logging.d(TAG, "DEBUG[logContentOfPrefFile]", "Key: " + key + " Value: " + prefMap.get(key));
		}

	}
}
