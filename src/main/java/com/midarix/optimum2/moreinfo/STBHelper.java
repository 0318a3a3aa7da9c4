/*
 * Builds and queries shared static lists of set-top-box display entries from the box list parsed
 * at login (LoginStatusParser.boxes). Each populate method rebuilds one list from scratch and
 * skips some device types. Where a box has no usable alias it generates a name such as "SD set top
 * box 1" or "HD Cable Box 2", and it writes the chosen name back onto the parsed Box as
 * updatedBoxName. The getters read the selection indexes (selectStb, selectStbDVR) or each entry's
 * selected flag, name and serial, and most return null, "" or false when nothing qualifies. A list
 * must be populated before the getters that read it, and updateStblistInDVR needs both stbList and
 * stbListInDVR built.
 */
package com.midarix.optimum2.moreinfo;

import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.pojo.Box;
import com.midarix.optimum2.sax.parser.LoginStatusParser;
import com.midarix.optimum2.utility.Logging;

import java.util.ArrayList;
import java.util.List;

public class STBHelper {
	
	/**
	 * Entries for the settings rename screen, rebuilt by populateStbListInSettings; DVR+ boxes are
	 * left out and default names use "Cable Box".
	 */
	public static List<LabelImageVO> stbListRenameCableBox = new ArrayList<LabelImageVO>();
	// contains stb image names on main screen
	public static List<LabelImageVO> stbList = new ArrayList<LabelImageVO>();
	// contains stb names and image names in dvr
	public static List<LabelImageVO> stbListInDVR = new ArrayList<LabelImageVO>();
	//array to add dvr list names
	public static List<LabelImageVO> stbListInDVRBoxNames = new ArrayList<LabelImageVO>();
	// on tap of stb
	public static int selectStb = -1;
	
	
	
	/**
	 * Index into stbListInDVR read by getSelectedDVRSerialNumber; -1 means nothing is chosen.
	 */
	public static int selectStbDVR = -1;
	/**
	 * Reset to false by populateStbListInDVR and otherwise only logged in this class.
	 */
	public static boolean isStbPaired = false;
	/**
	 * Recomputed by populateStbListInDVR after a reset, while populateStbList can only set it; the
	 * DVR+ playback getters return nothing unless it is true.
	 */
	public static boolean hasDVRPlus = false;
	/**
	 * hasSDBox and hasHDBox are set by populateStbList and populateStbListInDVR and never reset
	 * here, so they stay true across repopulation; getDefaultSTBForPlayback uses hasSDBox to
	 * choose between SD and HD.
	 */
	public static boolean hasSDBox = false;
	/**
	 * Set by populateStbListInDVR, after a reset, when a box's device type equals STB_DVR_TYPE.
	 */
	public static boolean hasLocalDVR = false;
	public static boolean hasHDBox = false;
	public static int selectedPlaybackStb = -1;
	/**
	 * Device type compared ignoring case to recognise a local DVR, in populateStbListInDVR and
	 * getSelectedSTBNameForDefPlayback.
	 */
	private static String STB_DVR_TYPE = "DVR";
	
	public static void populateStbList(String serialNumber) {

		// A new list is assigned on each call, so callers that hold the old reference keep the old
		// entries. selectStb is not reset; it changes only on a serial match below.
		stbList = new ArrayList<LabelImageVO>();
		if (LoginStatusParser.boxes != null) {
			List<Box> boxesList = LoginStatusParser.boxes.getBoxes();

			// remove DVR+ from stb list
			int whereIsDVRPlus = -1;
			// Keeps the index of the last DVRPLUS box found. Only that one is removed, so any
			// other DVRPLUS box still reaches the hasDVRPlus branch below.
			for (Box b : boxesList) {
				if (b != null && "DVRPLUS".equalsIgnoreCase(b.getDevieType())) {
					whereIsDVRPlus = boxesList.indexOf(b);
				}
			}
			if (whereIsDVRPlus >= 0) {
				// Removes by position from the list getBoxes() returned, before the loop, so the
				// loop indexes are counted after the removal.
				boxesList.remove(whereIsDVRPlus);
			}

			// Separate counters number the generated SD and HD names and advance only when a name
			// is generated. Example: an SD box with no alias, an HD box with alias "Den", an SD
			// box with alias "false" and an HD box with a null alias give "SD set top box 1",
			// "Den", "SD set top box 2" and "HD set top box 1".
			int sdCounter = 1;
			int hdCounter = 1;
			for (int stbCounter = 0; stbCounter < boxesList.size(); stbCounter++) {
				Logging.d("STBHelper", "populateStbList", "stbCounter: "
						+ stbCounter);
				LabelImageVO lblImage = new LabelImageVO();
				Box stbVals = boxesList.get(stbCounter);
				if (stbVals != null && stbVals.getDevieType() != null
						&& "DVRPLUS".equalsIgnoreCase(stbVals.getDevieType())) {
					hasDVRPlus = true;
				} else if (stbVals != null) {
					lblImage.boxType = stbVals.getBoxType();

					if (stbVals.getDevieType()!=null && "DVRPLUS".equalsIgnoreCase(stbVals.getDevieType())) {
						lblImage.isDVRPlus = true;
					}
					String strUpdatedStbName;
					String boxName = stbVals.getAlias();
					// An alias counts as missing when it is null, empty, or the text "null" or
					// "false" in any case. equalsIgnoreCase returns false for a null argument, so
					// testing null afterwards does not throw.
					if ("null".equalsIgnoreCase(boxName)
							|| "false".equalsIgnoreCase(boxName)
							|| boxName == null
							|| (boxName != null && boxName.length() < 1)) {
						// Any box type other than SD, including null, is named as HD.
						if (stbVals.getBoxType() != null
								&& "SD".equalsIgnoreCase(stbVals.getBoxType())) {
							StringBuilder stbName = new StringBuilder("SD");
							stbName
									.append(" ")
									.append("set top box")
									.append(" ").append(sdCounter);
							strUpdatedStbName = stbName.toString();
							sdCounter++;
							hasSDBox = true;
						} else {
							StringBuilder stbName = new StringBuilder("HD");
							stbName
									.append(" ")
									.append("set top box")
									.append(" ").append(hdCounter);
							strUpdatedStbName = stbName.toString();
							hdCounter++;
							hasHDBox = true;
						}
					} else {
						strUpdatedStbName = boxName;
					}
					lblImage.setText(strUpdatedStbName);
					lblImage.stbSerialNumber = stbVals.getSerialNumber();
					lblImage.makeModel = stbVals.getMakeModel();
					lblImage.deviceType = stbVals.getDevieType();
					// Writes the display name onto the parsed box at the same loop index, so code
					// that reads updatedBoxName sees the generated name.
					LoginStatusParser.boxes.getBoxes().get(stbCounter).updatedBoxName = strUpdatedStbName;
					// A case-insensitive serial match marks this entry selected and records its
					// index; when several entries match, the last one wins.
					if (serialNumber != null && serialNumber.length() > 0
							&& stbVals.getSerialNumber() != null
							&& stbVals.getSerialNumber().equalsIgnoreCase(
									serialNumber)) {
						lblImage.setSelected(true);
						selectStb = stbCounter;
					}
					stbList.add(lblImage);
				}
			}
		}
		Logging.d("STBHelper", "populateStbList", "selectStb: " + selectStb
				+ " isStbPaired -" + isStbPaired);
	}

	/**
	 * Clears powerButton on every entry of stbListRenameCableBox. The list is refilled with the
	 * same entries in the same order, so its reference and size stay unchanged.
	 */
	public static void resetStbListPowerButtons(){
		List<LabelImageVO> localSTBList = new ArrayList<LabelImageVO>();

		for (LabelImageVO stbDetails : STBHelper.stbListRenameCableBox) {
			stbDetails.powerButton = false;
			localSTBList.add(stbDetails);
		}
		STBHelper.stbListRenameCableBox.clear();
		STBHelper.stbListRenameCableBox.addAll(localSTBList);
	}
	
	public static void populateStbListInSettings() {

		// Rebuilt on each call. Unlike populateStbList, it skips DVR+ boxes with continue instead
		// of removing them, sets no flags and names default boxes "SD Cable Box n" or "HD Cable
		// Box n".
		stbListRenameCableBox = new ArrayList<LabelImageVO>();
		if (LoginStatusParser.boxes != null) {
			List<Box> boxesList = LoginStatusParser.boxes.getBoxes();
	
			int sdCounter = 1;
			int hdCounter = 1;
			for (int stbCounter = 0; stbCounter < boxesList.size(); stbCounter++) {
				LabelImageVO lblImage = new LabelImageVO();
				Box stbVals = boxesList.get(stbCounter);
				if (stbVals != null && stbVals.getDevieType() != null
						&& "DVRPLUS".equalsIgnoreCase(stbVals.getDevieType())) {
					continue;
				} else if (stbVals != null) {
					lblImage.makeModel = stbVals.getMakeModel();
					lblImage.stbSerialNumber = stbVals.getSerialNumber();
					String strUpdatedStbName;
					String boxName = stbVals.getAlias();
					if ("null".equalsIgnoreCase(boxName)
							|| "false".equalsIgnoreCase(boxName)
							|| boxName == null
							|| (boxName != null && boxName.length() < 1)) {
						// A null or non-SD box type falls through to the HD name.
						if ("SD".equalsIgnoreCase(stbVals.getBoxType())) {
							StringBuilder stbName = new StringBuilder("SD");
							stbName
									.append(" ")
									.append("Cable Box")
									.append(" ").append(sdCounter);
							strUpdatedStbName = stbName.toString();
							sdCounter++;
						} else {
							StringBuilder stbName = new StringBuilder("HD");
							stbName
									.append(" ")
									.append("Cable Box")
									.append(" ").append(hdCounter);
							strUpdatedStbName = stbName.toString();
							hdCounter++;
						}
					} else {
						strUpdatedStbName = boxName;
					}
					lblImage.setText(strUpdatedStbName);
					lblImage.stbSerialNumber = stbVals.getSerialNumber();
					// Writes the display name back onto the parsed box, as in populateStbList.
					LoginStatusParser.boxes.getBoxes().get(stbCounter).updatedBoxName = strUpdatedStbName;
					stbListRenameCableBox.add(lblImage);
				}
	
			}
		}

	}

	/**
	 * Returns the serial of the entry at selectStbDVR, or null when that index is -1 or past the
	 * end of stbListInDVR.
	 */
	public static String getSelectedDVRSerialNumber() {
		String selectedSerialNumber = null;
		if (stbListInDVR != null && selectStbDVR != -1
				&& !stbListInDVR.isEmpty() && stbListInDVR.size() > selectStbDVR) {
			selectedSerialNumber = stbListInDVR.get(selectStbDVR).stbSerialNumber;
		}
		return selectedSerialNumber;
	}

	/**
	 * Returns the serial at selectStb in stbList, or null when nothing is selected or the index is
	 * out of range.
	 */
	public static String getSelectedSerialNumber() {
		String selectedSerialNumber = null;
		if (stbList != null && selectStb != -1 && !stbListInDVR.isEmpty()
				&& stbList.size() > selectStb) {
			selectedSerialNumber = stbList.get(selectStb).stbSerialNumber;
		}
		return selectedSerialNumber;
	}
	
	/**
	 * Returns the index of the first stbList entry whose serial matches, ignoring case. When none
	 * matches it returns stbList.size(), for example 3 for a three-entry list, and 0 for an empty
	 * list. Each entry's serial must be non-null.
	 */
	public static int getPositionForSerialNumber(String serialNumber){
		
		int position = 0;
		for (LabelImageVO pojo : stbList) {
			if(pojo.stbSerialNumber.equalsIgnoreCase(serialNumber)){
				break;
			}
			position++;
		}
		return position;
	}

	/**
	 * Box type of the selected stbList entry, or "" when there is no valid selection.
	 */
	public static String getSelectedSTBType() {
		String selectedBoxType = "";
		if (stbList != null && selectStb != -1 && !stbListInDVR.isEmpty()
				&& stbList.size() > selectStb
				&& stbList.get(selectStb) != null) {
			selectedBoxType = stbList.get(selectStb).boxType;
		}
		return selectedBoxType;
	}
	
	/**
	 * Returns the selected entry's isDVRPlus flag, or false when there is no valid selection.
	 */
	public static boolean getSelectedSTBDeviceType() {
		boolean isDVRPlus = false;
		if (stbList!= null && selectStb != -1 && !stbListInDVR.isEmpty()
				&& stbList.size() > selectStb
				&& stbList.get(selectStb) != null) {
			isDVRPlus = stbList.get(selectStb).isDVRPlus;
		}

		return isDVRPlus;
	}
	/**
	 * Display text of the selected stbList entry, or "" when there is no valid selection.
	 */
	public static String getSelectedSTBName() {
		String selectedSTBName = "";
		if (stbList!= null && selectStb != -1 && !stbListInDVR.isEmpty()
				&& stbList.size() > selectStb
				&& stbList.get(selectStb) != null) {
			selectedSTBName = stbList.get(selectStb).getText();
		}

		return selectedSTBName;
	}
	
	/**
	 * Copies the display name of the first stbList entry with the same serial, ignoring case, onto
	 * each stbListInDVR entry, so names from the main list show in the DVR list. DVR entries need
	 * non-null serials.
	 */
	public static void updateStblistInDVR(){
		for (LabelImageVO dvrVO : stbListInDVR) {
			for (LabelImageVO stbVO : stbList) {
				if(dvrVO.stbSerialNumber.equalsIgnoreCase(stbVO.stbSerialNumber)){
					stbListInDVR.get(stbListInDVR.indexOf(dvrVO)).setText(stbVO.getText());
					break;
				}
			}
		}
	}
	
	public static void populateStbListInDVR() {
		// These three flags are recomputed from the box list below; hasSDBox and hasHDBox are not
		// cleared here.
		isStbPaired = false;
		hasDVRPlus=false;
		hasLocalDVR=false;
		stbListInDVR = new ArrayList<LabelImageVO>();
		if (LoginStatusParser.boxes != null) {
			List<Box> boxesList = LoginStatusParser.boxes.getBoxes();
			int sdCounter = 1;
			int hdCounter = 1;
			for (int stbCounter = 0; stbCounter < boxesList.size(); stbCounter++) {
				LabelImageVO lblImage = new LabelImageVO();
				Box stbVals = boxesList.get(stbCounter);

				// OTHERIO boxes are left out entirely. The device-type checks run only when the
				// type is non-null, so a box with a null device type is still listed.
				if (stbVals != null
						&& stbVals.getDevieType() != null) {
					lblImage.boxType = stbVals.getBoxType();
					if ("OTHERIO".equalsIgnoreCase(stbVals.getDevieType())) {
						continue;
					}else if("DVRPLUS".equalsIgnoreCase(stbVals.getDevieType())) {
						hasDVRPlus=true;
						lblImage.isDVRPlus = true;
					}else if(STB_DVR_TYPE.equalsIgnoreCase(stbVals.getDevieType())) {
						hasLocalDVR=true;
					}
				}
				if (stbVals != null) {
					lblImage.makeModel = stbVals.getMakeModel();
					lblImage.stbSerialNumber = stbVals.getSerialNumber();
					String strUpdatedStbName;
					String boxName = stbVals.getAlias();
					// Same missing-alias rule as populateStbList, but the generated names use
					// "Cable Box".
					if ("null".equalsIgnoreCase(boxName)
							|| "false".equalsIgnoreCase(boxName)
							|| boxName == null
							|| (boxName != null && boxName.length() < 1)) {
						if ("SD".equalsIgnoreCase(stbVals.getBoxType())) {
							StringBuilder stbName = new StringBuilder("SD");
							stbName
									.append(" ")
									.append("Cable Box")
									.append(" ").append(sdCounter);
							strUpdatedStbName = stbName.toString();
							sdCounter++;
						} else {
							StringBuilder stbName = new StringBuilder("HD");
							stbName
									.append(" ")
									.append("Cable Box")
									.append(" ").append(hdCounter);
							strUpdatedStbName = stbName.toString();
							hdCounter++;
						}
					} else {
						strUpdatedStbName = boxName;
					}

					// Records SD or HD presence for boxes that have a device type and are not
					// DVR+; any box type other than SD counts as HD.
					if(stbVals.getBoxType()!=null){
						if("SD".equalsIgnoreCase(stbVals.getBoxType())){
							if (!hasSDBox && stbVals.getDevieType() != null
									&& !"DVRPLUS".equalsIgnoreCase(stbVals.getDevieType())) {
								hasSDBox = true;
							}
						}else{
							if (!hasHDBox && stbVals.getDevieType() != null
									&& !"DVRPLUS".equalsIgnoreCase(stbVals.getDevieType())) {
								hasHDBox = true;
							}
						}
					}
					
					lblImage.setText(strUpdatedStbName);
					lblImage.stbSerialNumber = stbVals.getSerialNumber();
					LoginStatusParser.boxes.getBoxes().get(stbCounter).updatedBoxName = strUpdatedStbName;
					// Records the box's position in the parsed list. Nothing is removed from that
					// list here, so the value matches getBoxes() indexes even though OTHERIO
					// entries are skipped.
					lblImage.dvrStbMapping = stbCounter;
					lblImage.deviceType = stbVals.getDevieType();
					stbListInDVR.add(lblImage);
				}

			}
		}
		
	}
	
	/**
	 * Serial of the first DVRPLUS entry in stbListInDVR, or null when hasDVRPlus is false or no
	 * such entry exists.
	 */
	public static String getPlaybackDVRPlusSerialNumber(){
		String dvrPlusSerialNumber=null;
		if(hasDVRPlus && stbListInDVR != null && stbListInDVR.size() > 0){
			for (LabelImageVO stb : stbListInDVR) {
				if(stb != null){
					String strDeviceType = stb.deviceType;
					if(strDeviceType != null && strDeviceType.equalsIgnoreCase("DVRPLUS")){
						dvrPlusSerialNumber = stb.stbSerialNumber;
						break;
					}
				}
			}
		}
		return dvrPlusSerialNumber;
	}


	/**
	 * Name of the first entry flagged selected. It returns "" when no entry is selected or that
	 * entry's text is null, and the search stops at the first selected entry either way.
	 */
	public static String getSelectedSTBNameForPlayback() {
		String selectedSTBName = "";
		if(stbListInDVR != null && !stbListInDVR.isEmpty()){
			for (LabelImageVO stbVal : stbListInDVR) {
				if(stbVal != null){
					boolean isSelected = stbVal.isSelected();
					if(isSelected){
						String stbName  = stbVal.getText();
						if(stbName != null){
							selectedSTBName = stbName;
						}
						break;
					}
				}
			}
		}
		return selectedSTBName;
	}

	/**
	 * isDVRPlus flag of the first selected entry, or false when none is selected.
	 */
	public static boolean getSelectedSTBDeviceTypeForPlayback() {
		boolean isDVRPlus = false;

		if(stbListInDVR != null && !stbListInDVR.isEmpty()){
			for (LabelImageVO stbVal : stbListInDVR) {
				if(stbVal != null){
					boolean isSelected = stbVal.isSelected();
					if(isSelected){
						isDVRPlus = stbVal.isDVRPlus;
						break;
					}
				}
			}
		}
		return isDVRPlus;
	}

	/**
	 * Display name of the first DVRPLUS entry, or "" when hasDVRPlus is false or no such entry
	 * exists.
	 */
	public static String getDVRPlusNameforPlayback() {
		String dvrPlusStbName="";
		if(hasDVRPlus && stbListInDVR != null && !stbListInDVR.isEmpty()){
			for (LabelImageVO stb : stbListInDVR) {
				if(stb != null){
					String strDeviceType = stb.deviceType;
					if(strDeviceType != null && strDeviceType.equalsIgnoreCase("DVRPLUS")){
						dvrPlusStbName = stb.getText();
						break;
					}
				}
			}
		}
		return dvrPlusStbName;
	}

	/**
	 * Finds an entry by display name, ignoring case, and returns its serial; duplicate names
	 * resolve to the first entry. Returns "" when nothing matches or the matched serial is null.
	 */
	public static String getSTBSerialNumberForPlayback(String playbackStb) {
		String selStbSerialNumber="";
		if(stbListInDVR != null && !stbListInDVR.isEmpty()){
			for (LabelImageVO stb : stbListInDVR) {
				if(stb != null){
					String stbName = stb.getText();
					if(stbName != null && playbackStb != null && stbName.equalsIgnoreCase(playbackStb)){
						String stbSerialNumber = stb.stbSerialNumber;
						if(stbSerialNumber != null){
							selStbSerialNumber = stbSerialNumber;
						}
						break;
					}
				}
			}
		}
		return selStbSerialNumber;
	}

	/**
	 * Box type of the first entry whose name matches ignoring case, or "" when nothing matches or
	 * the type is null.
	 */
	public static String getSelectedSTBTypeForPlayback(String playbackStb) {
		String selStbType="";
		if(stbListInDVR != null && !stbListInDVR.isEmpty()){
			for (LabelImageVO stb : stbListInDVR) {
				if(stb != null){
					String stbName = stb.getText();
					if(stbName != null && stbName.equalsIgnoreCase(playbackStb)){
						String stbType = stb.boxType;
						if(stbType != null){
							selStbType = stbType;
						}
						break;
					}
				}
			}
		}
		return selStbType;
	}

	/**
	 * Returns the isDVRPlus flag of the first entry whose serial matches; later entries with the
	 * same serial are not examined.
	 */
	public static boolean isSerialNumberDVRPlusForPlayback(String serialNumb) {
		boolean isDVRPlus=false;
		if(stbListInDVR != null && !stbListInDVR.isEmpty()){
			for (LabelImageVO stb : stbListInDVR) {
				if(stb != null){
					boolean indDVRplus = stb.isDVRPlus;
					if(stb != null && serialNumb != null && serialNumb.equalsIgnoreCase(stb.stbSerialNumber)){
						if(indDVRplus){
							isDVRPlus = indDVRplus;
						}
						break;
					}
				}
			}
		}
		return isDVRPlus;
	}

	/**
	 * Name of the first entry whose serial matches ignoring case; this is null if that entry's
	 * text is null, and "" if nothing matches.
	 */
	public static String getStbNameFromPlaybackSerial(String serialNumb) {
		String stbName="";
		if(stbListInDVR != null && !stbListInDVR.isEmpty()){
			for (LabelImageVO stb : stbListInDVR) {
				if(stb != null){
					String indSerialNumber = stb.stbSerialNumber;
					String indStbName = stb.getText();
					if(indSerialNumber != null && serialNumb != null && serialNumb.equalsIgnoreCase(indSerialNumber)){
						stbName = indStbName;
						break;
					}
				}
			}
		}
		return stbName;
	}

	/**
	 * Serial of the first entry whose name matches ignoring case, returned as stored even when
	 * null; "" if nothing matches.
	 */
	public static String getSerialNumbFromPlaybackStb(String stbName) {
		String serialNumb="";
		if(stbListInDVR != null && !stbListInDVR.isEmpty()){
			for (LabelImageVO stb : stbListInDVR) {
				if(stb != null){
					String indSerialNumber = stb.stbSerialNumber;
					String indStbName = stb.getText();
					if(stbName != null && indStbName != null && stbName.equalsIgnoreCase(indStbName) ){
						serialNumb = indSerialNumber;
						break;
					}
				}
			}
		}
		return serialNumb;
	}
	public static void populateListInDVRBoxNames(String serialNumber) {

		// Builds stbListInDVRBoxNames with the same "set top box" naming as populateStbList, but
		// keeps DVR+ boxes (marked through isDVRPlus), removes nothing and sets no selection or
		// presence flags.
		stbListInDVRBoxNames = new ArrayList<LabelImageVO>();
		if (LoginStatusParser.boxes != null) {
			List<Box> boxesList = LoginStatusParser.boxes.getBoxes();

			int sdCounter = 1;
			int hdCounter = 1;
			for (int stbCounter = 0; stbCounter < boxesList.size(); stbCounter++) {
				Logging.d("STBHelper", "populateStbList", "stbCounter: "
						+ stbCounter);
				LabelImageVO lblImage = new LabelImageVO();
				Box stbVals = boxesList.get(stbCounter);
				if (stbVals != null) {
					lblImage.boxType = stbVals.getBoxType();

					if (stbVals.getDevieType()!=null && "DVRPLUS".equalsIgnoreCase(stbVals.getDevieType())) {
						lblImage.isDVRPlus = true;
					}
					String strUpdatedStbName;
					String boxName = stbVals.getAlias();
					if ("null".equalsIgnoreCase(boxName)
							|| "false".equalsIgnoreCase(boxName)
							|| boxName == null
							|| (boxName != null && boxName.length() < 1)) {
						if (stbVals.getBoxType() != null
								&& "SD".equalsIgnoreCase(stbVals.getBoxType())) {
							StringBuilder stbName = new StringBuilder("SD");
							stbName
									.append(" ")
									.append("set top box")
									.append(" ").append(sdCounter);
							strUpdatedStbName = stbName.toString();
							sdCounter++;
						} else {
							StringBuilder stbName = new StringBuilder("HD");
							stbName
									.append(" ")
									.append("set top box")
									.append(" ").append(hdCounter);
							strUpdatedStbName = stbName.toString();
							hdCounter++;
						}
					} else {
						strUpdatedStbName = boxName;
					}
					lblImage.setText(strUpdatedStbName);
					lblImage.stbSerialNumber = stbVals.getSerialNumber();
					lblImage.makeModel = stbVals.getMakeModel();
					lblImage.deviceType = stbVals.getDevieType();
					LoginStatusParser.boxes.getBoxes().get(stbCounter).updatedBoxName = strUpdatedStbName;

					stbListInDVRBoxNames.add(lblImage);
				}
			}
		}
	}
	
	/**
	 * Scans the parsed boxes directly, so the result does not depend on any populated list; it
	 * returns true at the first DVRPLUS device type.
	 */
	public static boolean getDVRplusstatus(){
		boolean isDVRPlus=false;
		if(LoginStatusParser.boxes != null){
			for (Box eachBox : LoginStatusParser.boxes.getBoxes()) {
				if(eachBox != null){
					String indDeviceType = eachBox.getDevieType();
					if(indDeviceType != null && "DVRPLUS".equalsIgnoreCase(indDeviceType) ){
						return true;
					}
				}
			}
		}
		return isDVRPlus;
	}

	
	/**
	 * Name of the selected stbList entry only when its device type is DVRPLUS or a local DVR;
	 * otherwise "".
	 */
	public static String getSelectedSTBNameForDefPlayback() {
		String selectedSTBName = "";
		if (stbList!= null && selectStb != -1 && stbList.size()>0
				&& stbList.size() > selectStb
				&& stbList.get(selectStb) != null) {
			String deviceType = stbList.get(selectStb).deviceType;
			if("DVRPLUS".equalsIgnoreCase(deviceType) || STB_DVR_TYPE.equalsIgnoreCase(deviceType)){
				selectedSTBName = stbList.get(selectStb).getText();
			}
		}
		return selectedSTBName;
	}
	
	/**
	 * When hasSDBox is set, picks the first stbListInDVR entry of type SD, otherwise the first of
	 * type HD, and returns its name. Entries with any other or a null box type are never chosen,
	 * so the result is "" when no entry qualifies.
	 */
	public static String getDefaultSTBForPlayback(){
		String defaultSTB="";
		if(stbListInDVR != null){
			for (LabelImageVO stbInfo : stbListInDVR) {
				if(stbInfo != null){
					String stbBoxType = stbInfo.boxType;
					if(hasSDBox){
						if("SD".equalsIgnoreCase(stbBoxType)){
							defaultSTB = stbInfo.getText();
							break;
						}
					}else{
						if("HD".equalsIgnoreCase(stbBoxType)){
							defaultSTB = stbInfo.getText();
							break;
						}
					}
				}
			}
		}
		return defaultSTB;
	}
}
