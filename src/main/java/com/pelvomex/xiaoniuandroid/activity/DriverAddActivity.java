/*
 * Creates a new driver or edits an existing one. onCreate picks the mode from whether a DriverInfo
 * extra was passed. It seeds a NiuDataParser with either that driver or default relation and
 * gender codes, and initView copies those values into the form items. Picker screens and image
 * choosers are launched from onClick with separate request codes, and their results come back
 * through onActivityResult, which updates the parser, the item tags and the stored image paths. On
 * save, doCommit validates, prepareSubmitData copies the form back into the same parser with
 * attachments, and NiuAsyncHttp sends it; setResultJsonData then either finishes with RESULT_OK or
 * restores the form.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DriverInfo;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.IDCardUtil;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.NiuItemBoolean;

import java.util.ArrayList;
import java.util.HashMap;

public class DriverAddActivity extends NiuBaseActivity implements View.OnClickListener {
	/**
	 * Request codes tell results apart in onActivityResult, so each value must stay unique; the
	 * four image choosers and all pickers return through the same switch. The contacts button, the
	 * name icon and the friend picker all use REQUEST_CODE_LINKMAN, so each result is read as a
	 * LINKMAN extra.
	 */
	private static final int REQUEST_CODE_LINKMAN = 0;
	private static final int REQUEST_CODE_DRIVER_RELATION_TYPE = 1;
	private static final int REQUEST_CODE_DRIVING_LICENSE = 2;
	public final int REQUEST_CODE_TEAM = 3;
	private static final int REQUEST_CODE_IDFRONT = 4;
	private static final int REQUEST_CODE_IDBACK = 5;
	private static final int REQUEST_CODE_OTHERPHOTO = 6;
	private static final int REQUEST_CODE_DRIVER_GENDER_TYPE = 7;

	/**
	 * Labels for the dictionary pickers; position i maps to dict code i+1, so the first entry is
	 * code 1 and the second code 2, matching the switches in initView.
	 */
	private String[] genderTypes;
	private String[] relationTypes;

	/**
	 * Each chooser is paired with the path string below it; the path is set only when an image
	 * comes back in onActivityResult, and a non-empty path is what makes prepareSubmitData attach
	 * the file.
	 */
	private NiuImager _niuImagerIdFront = null;
	private String _strIdFront = null;

	private NiuImager _niuImagerIdBack = null;
	private String _strIdBack = null;

	
	private NiuImager _niuImagerDrivingLicense = null;
	private String _strDrivingLicense = null;
	
	private NiuImager _niuImagerOtherPhoto = null;
	private String _strOtherPhoto = null;

	private NiuItem niDriverName;
	private NiuItem niDriverMobile;
	private NiuItem niDriverIdNumber;
	private NiuItem niDriverRelationType;
	private NiuItem niDriverSexType;
	private NiuItem niDriverCardNumber;
	private NiuItem niDriverQualificationNumber;
	private NiuItem niDriverDrivingYears;
	private NiuItem niDriverDesc;
	private NiuItem niTransportName;
	private NiuItemBoolean niDriverSaveContacts;

	private Button btnSave;
	private String _teamName;

	private View _progressBar = null;
	private TextView progress_tv = null;
	/**
	 * Single-entry lists holding the zero-based dict id of the current choice, passed to the
	 * picker as the previous selection; for example relation code 2 is stored as "1".
	 */
	private ArrayList<String> arrHistoryDictIDs = new ArrayList<String>();
	private ArrayList<String> arrSexHistoryDictIDs = new ArrayList<String>();
	/**
	 * True when a DriverInfo extra was given; it selects edit mode for what initView shows and for
	 * how prepareSubmitData sets driverID.
	 */
	private boolean _bIsUpdate;
	private LinkmanInfo linkmanInfo = null;
	private NiuDataParser _niuDataParser = null;
	private DriverInfo _driverInfo = null;
	/**
	 * Starts true, so a contact request is sent on save unless the user toggles the switch off.
	 */
	private boolean _isSaveContacts = true;
	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	/**
	 * Team id sent as teamID; it starts from the intent extra and is replaced when a team is
	 * picked.
	 */
	private String teamIDStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_add);
		relationTypes = new String[] { "外协司机", "公司同事" };
		genderTypes = new String[] { "男", "女" };
		_niuDataParser = new NiuDataParser(800);
		_driverInfo = (DriverInfo) this.getIntent().getSerializableExtra(
				"DriverInfo");
		_teamName = getIntent().getStringExtra("teamName");
		teamIDStr = getIntent().getStringExtra("teamID");
		// In edit mode the parser is filled from the passed driver; otherwise only relationType
		// and gender get default code 1, which initView relies on because it unboxes both as
		// Integer.
		if (_driverInfo != null) {
			_bIsUpdate = true;
			_niuDataParser.initData(_driverInfo);
			
		} else {
			// 给默认值
			_niuDataParser.setData("relationType", 1);
			_niuDataParser.setData("gender", 1);

		}
		// Each chooser gets its own request code, so its returned image path lands in the matching
		// field.
		_niuImagerDrivingLicense = new NiuImager(this,
				REQUEST_CODE_DRIVING_LICENSE);
		_niuImagerIdFront = new NiuImager(this, REQUEST_CODE_IDFRONT);
		_niuImagerIdBack = new NiuImager(this, REQUEST_CODE_IDBACK);
		_niuImagerOtherPhoto = new NiuImager(this,REQUEST_CODE_OTHERPHOTO);
		/*
		 * 连接控件
		 */

		initView();

	}

	private void initView() {
		_progressBar = findViewById(R.id.progress_bar);
		_progressBar.setVisibility(View.GONE);
		progress_tv = (TextView) _progressBar
				.findViewById(R.id.progress_tv);
		/*
		 * title
		 */
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		View btn_cancel_activity = findViewById(R.id.btn_cancel_activity);
		btn_cancel_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
				overridePendingTransition(R.anim.slide_none,
						R.anim.slide_down_out);
			}
		});
		View btn_save_activity = findViewById(R.id.btn_save_activity);
		btn_save_activity.setOnClickListener(this);

		/*
		 * title end
		 */
		niTransportName = (NiuItem) findViewById(R.id.niTransportName);
		niDriverName = (NiuItem) findViewById(R.id.niDriverName);
		niDriverMobile = (NiuItem) findViewById(R.id.niDriverMobile);
		niDriverRelationType = (NiuItem) findViewById(R.id.niDriverRelationType);
		niDriverSexType = (NiuItem) findViewById(R.id.niDriverGender);
		niDriverIdNumber = (NiuItem) findViewById(R.id.niDriverIdNumber);
		niDriverCardNumber = (NiuItem) findViewById(R.id.niDriverCardNumber);
		niDriverQualificationNumber = (NiuItem) findViewById(R.id.niDriverQualification);
		niDriverDrivingYears = (NiuItem) findViewById(R.id.niDriverDrivingYears);
		niDriverDesc = (NiuItem) findViewById(R.id.niDriverDesc);
		niDriverSaveContacts = (NiuItemBoolean) findViewById(R.id.niDriverSaveContacts);
		btnSave = (Button) findViewById(R.id.btnGo);
		
		// Values read back from the parser; the string fields are only written into the form in
		// edit mode.
		String niDriverDetName = (String)_niuDataParser.getDataByKey("name");
		String niDriverDetMobile=(String) _niuDataParser.getDataByKey("mobile");
		String _niDriverIdNumber = (String) _niuDataParser.getDataByKey("idNumber");
		// The Integer cast and unboxing require the gender and relationType keys to hold Integer
		// values here, which the create-mode defaults provide.
		int _niDriverGender = (Integer) _niuDataParser.getDataByKey("gender");
		String _niDriverCardNumber = (String) _niuDataParser.getDataByKey("bankcardNumber");
		String _niDriverDrivingYears = (String) _niuDataParser.getDataByKey("drivingYears");
		String _niDriverQualificationNumber = (String) _niuDataParser.getDataByKey("qualificationCerrificateNumber");
		String desc = (String) _niuDataParser.getDataByKey("desc");
		String licensePhotoUrl = (String) _niuDataParser.getDataByKey("licensePhotoUrl");
		
		int _niDriverRelationType = (Integer) _niuDataParser.getDataByKey("relationType");
		
		String relationTypeStr = null;
		// A code other than 1 or 2 leaves the label null, and the "" + below then shows the text
		// null.
		switch (_niDriverRelationType) {
		case 1:
			relationTypeStr = "外协司机";
			break;
		case 2:
			relationTypeStr = "公司同事";
			break;

		}
		// The tag carries the code that prepareSubmitData later reads with toString; here it is an
		// Integer, while a picker result replaces it with the String dict_code, and both give the
		// same text.
		niDriverRelationType.setTag(_niDriverRelationType);

		arrHistoryDictIDs.clear();
		// Code 1 becomes history id "0", code 2 becomes "1".
		arrHistoryDictIDs.add("" + (_niDriverRelationType - 1));
		niDriverRelationType.setContent("" + relationTypeStr);
		String genderStr = null;
		switch (_niDriverGender) {
		case 1:
			genderStr = "男";
			break;
		case 2:
			genderStr = "女";
			break;
		}
		niDriverSexType.setTag(_niDriverGender);

		arrSexHistoryDictIDs.clear();
		arrSexHistoryDictIDs.add("" + (_niDriverGender - 1));
		niDriverSexType.setContent("" + genderStr);
		
		// Edit mode shows the driver's own team and stored fields and loads the license photo from
		// its URL; create mode shows the team name from the intent only when it is non-empty.
		if (_bIsUpdate) {
			final String teamName = _driverInfo.getTeamName();
			if (TextUtils.isEmpty(teamName)) {
				niTransportName.setVisibility(View.GONE);
			} else {
				niTransportName.setVisibility(View.VISIBLE);
				niTransportName.setContent(teamName);
			}
			niDriverName.setEditContent(niDriverDetName);
			niDriverMobile.setEditContent(niDriverDetMobile);
			niDriverIdNumber.setEditContent(_niDriverIdNumber);
			niDriverCardNumber.setEditContent(_niDriverCardNumber);
			niDriverQualificationNumber.setEditContent(_niDriverQualificationNumber);
			niDriverDrivingYears.setEditContent(_niDriverDrivingYears);
			niDriverDesc.setEditContent(desc);

			// The stored license photo is only displayed; it is not uploaded again unless a new
			// image is chosen, since attachments come from _strDrivingLicense alone.
			if(!TextUtils.isEmpty(licensePhotoUrl)){
				_imageLoader.displayImage(licensePhotoUrl, 
						((NiuImageItem) findViewById(R.id.DrivingLicense)).getImageView());
			}
			
			
		} else {
			if (!TextUtils.isEmpty(_teamName)) {
				niTransportName.setVisibility(View.VISIBLE);
				niTransportName.setContent(_teamName);
			}

		}

		// The icon on the name item opens the linkman picker with the same request code as the
		// contacts button.
		niDriverName._operationIcon
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((NiuApplication) getApplication()).getLinkman(
								DriverAddActivity.this, REQUEST_CODE_LINKMAN);
					}
				});
		niDriverRelationType.setOnClickListener(this);
		niDriverSexType.setOnClickListener(this);
		findViewById(R.id.to_contacts_add).setOnClickListener(this);
		findViewById(R.id.to_friend_add).setOnClickListener(this);
		findViewById(R.id.DrivingLicense).setOnClickListener(this);
		findViewById(R.id.idFrontPhoto).setOnClickListener(this);
		findViewById(R.id.idBackPhoto).setOnClickListener(this);
		findViewById(R.id.otherPhoto).setOnClickListener(this);

		niDriverSaveContacts.setOnClickListener(this);
		niTransportName.setOnClickListener(this);

		btnSave.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Cancelled results are ignored, leaving all fields as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_LINKMAN:
				// The chosen linkman is stored under consignorInfo, and its name and mobile
				// overwrite the two edit fields.
				linkmanInfo = (LinkmanInfo) intent
						.getSerializableExtra("LINKMAN");

				_niuDataParser.setData("consignorInfo", linkmanInfo);
				niDriverName.setEditContent(linkmanInfo.getName());
				niDriverMobile.setEditContent(linkmanInfo.getMobile());
				break;
			case REQUEST_CODE_DRIVER_RELATION_TYPE:
				// The picker returns a map with dict_id, dict_code and dict_name; the code goes to
				// both the parser and the tag, the id becomes the new history entry, and the name
				// is displayed.
				HashMap<String, Object> info = (HashMap<String, Object>) intent
						.getSerializableExtra("DICT_CHECKED_ITEM");
				arrHistoryDictIDs.clear();
				arrHistoryDictIDs.add((String) info.get("dict_id"));
				_niuDataParser.setData("relationType", info.get("dict_code"));
				niDriverRelationType.setTag(info.get("dict_code"));
				niDriverRelationType.setContent((String) info.get("dict_name"));
				break;
			case REQUEST_CODE_DRIVER_GENDER_TYPE:
				HashMap<String, Object> genderInfo = (HashMap<String, Object>) intent
						.getSerializableExtra("DICT_CHECKED_ITEM");
				arrSexHistoryDictIDs.clear();
				arrSexHistoryDictIDs.add((String) genderInfo.get("dict_id"));
				_niuDataParser.setData("gender", genderInfo.get("dict_code"));
				niDriverSexType.setTag(genderInfo.get("dict_code"));
				niDriverSexType.setContent((String) genderInfo
						.get("dict_name"));
				break;
			case REQUEST_CODE_DRIVING_LICENSE:
				// The preview is a bitmap scaled to 200 by 200, while the full path is kept for
				// upload.
				_strDrivingLicense = intent.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.DrivingLicense))
						.setImage(BitmapUtils.getBitmapBySize(
								_strDrivingLicense, 200, 200));
				break;
			case REQUEST_CODE_IDFRONT:
				_strIdFront = intent.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.idFrontPhoto))
						.setImage(BitmapUtils.getBitmapBySize(_strIdFront, 200,
								200));
				break;
			case REQUEST_CODE_IDBACK:
				_strIdBack = intent.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.idBackPhoto))
						.setImage(BitmapUtils.getBitmapBySize(_strIdBack, 200,
								200));
				break;
			case REQUEST_CODE_OTHERPHOTO:
				_strOtherPhoto = intent.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.otherPhoto))
						.setImage(BitmapUtils.getBitmapBySize(_strOtherPhoto, 200,
								200));
				break;
			case REQUEST_CODE_TEAM:
				// Picking a team replaces both the displayed name and the id sent on save.
				niTransportName.setContent(intent
						.getStringExtra("CHECKED_TEAM_NAME"));
				teamIDStr = intent.getStringExtra("CHECKED_TEAM_ID");

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.btn_save_activity:
		case R.id.btnGo:
			doCommit();
			break;
		case R.id.to_contacts_add:
			((NiuApplication) getApplication()).getLinkman(
					DriverAddActivity.this, REQUEST_CODE_LINKMAN);
			break;
		case R.id.to_friend_add:
			
			intent = new Intent(DriverAddActivity.this,
					PickContactsActivity.class);
			intent.putExtra("is_share",false);
			startActivityForResult(intent, REQUEST_CODE_LINKMAN);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			break;
		case R.id.niDriverGender:
			// Builds two entries, dict_code "1" and "2" as strings, paired with the gender labels
			// by position.
			ArrayList<HashMap> genderList = new ArrayList<HashMap>();
			for (int i = 0; i < relationTypes.length; i++) {
				HashMap hash = new HashMap();
				hash.put("dict_code", i + 1 + "");
				hash.put("dict_name", genderTypes[i]);
				genderList.add(hash);
			}
			((NiuApplication) getApplication()).getDictSelectedItemByData(this,
					true, "gender", genderList, arrSexHistoryDictIDs,
					REQUEST_CODE_DRIVER_GENDER_TYPE);

			break;
		case R.id.niDriverRelationType:
			ArrayList<HashMap> list = new ArrayList<HashMap>();
			for (int i = 0; i < relationTypes.length; i++) {
				HashMap hash = new HashMap();
				hash.put("dict_code", i + 1 + "");
				hash.put("dict_name", relationTypes[i]);
				list.add(hash);
			}
			((NiuApplication) getApplication()).getDictSelectedItemByData(this,
					true, "relationType", list, arrHistoryDictIDs,
					REQUEST_CODE_DRIVER_RELATION_TYPE);
			break;
		// isPublic true is passed to the team list, and its result returns under
		// REQUEST_CODE_TEAM.
		case R.id.niTransportName:
			intent = new Intent(DriverAddActivity.this,
					VehicleTeamListActivity.class);
			intent.putExtra("isPublic", true);
			startActivityForResult(intent, REQUEST_CODE_TEAM);
			break;
		case R.id.niDriverSaveContacts:
			// Flips the flag and the switch together, so the shown state matches what doCommit
			// reads.
			if (_isSaveContacts) {
				_isSaveContacts = false;
				niDriverSaveContacts.setChecked(false);
			} else {
				_isSaveContacts = true;
				niDriverSaveContacts.setChecked(true);
			}

			break;
		case R.id.idFrontPhoto:
			_niuImagerIdFront.popImagerMenu();
			break;
		case R.id.idBackPhoto:
			_niuImagerIdBack.popImagerMenu();
			break;
		case R.id.DrivingLicense:
			_niuImagerDrivingLicense.popImagerMenu();
			break;
		case R.id.otherPhoto:
			_niuImagerOtherPhoto.popImagerMenu();
			break;
		}
	}

	public void doCommit() {
		// Nothing happens unless ViewUtils.doVerify passes; an empty ID number skips the format
		// check, but a non-empty one must pass doVerifyIdNumber or the save stops with a toast.
		if (ViewUtils.doVerify(this)) {
			String idNumber = niDriverIdNumber.getEditContent();
			if(!TextUtils.isEmpty(idNumber)){
				boolean result=doVerifyIdNumber(idNumber);
				if (!result)
				{
					Toast.makeText(DriverAddActivity.this, "您的身份证号有误,请确认输入信息的正确性！",Toast.LENGTH_LONG).show();
					return;
				}
			}
			
			((EditText) niDriverIdNumber._edit).setTextColor(getResources()
					.getColor(R.color.g3));
			// Both save buttons are disabled and the form hidden before the request, so a second
			// tap cannot send it twice; setResultJsonData re-enables and shows them on failure.
			this.findViewById(R.id.btn_save_activity).setEnabled(false);
			this.findViewById(R.id.btnGo).setEnabled(false);
			prepareSubmitData();
			findViewById(R.id.container).setVisibility(View.GONE);
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(800, this);
			// Sends the same parser that prepareSubmitData just filled; the reply arrives in
			// setResultJsonData.
			niuAsyncHttp.doCommunicate(_niuDataParser);
			
			// The contact request is sent only while the save-to-contacts option is ticked. It runs
			// off the UI thread. Any exception is swallowed so it cannot affect the save, and it is
			// sent whatever the server replies.
			if (_isSaveContacts)
			new Thread(new Runnable() {
				public void run() {
					try {
						String reason = NiuApplication.getInstance().getUserInfo()
								.getUserName();
						String toAddUsername = NiuApplication.getInstance()
								.getCurrentUserID().toLowerCase();
						EMClient.getInstance().contactManager()
								.addContact(toAddUsername, reason);
					} catch (Exception e) {

					}
				}
			}).start();
		}


	}
	/**
	 * Returns false when IDCardUtil rejects the number, turning the hint red if the field is empty
	 * or the text red otherwise; a valid number shows the item's OK state.
	 */
	private boolean doVerifyIdNumber(String idNumber) {
		boolean result = true;
		
		if (!IDCardUtil.isIDCard(idNumber)) {
			result = false;
			if (TextUtils.isEmpty(idNumber)) {
				((EditText) ((NiuItem) this.findViewById(R.id.niDriverIdNumber))._edit)
						.setHintTextColor(getResources().getColor(
								R.color.flag_red));
			} else {
				((EditText) ((NiuItem) this.findViewById(R.id.niDriverIdNumber))._edit)
						.setTextColor(getResources().getColor(
								R.color.flag_red));
			}
		} else {
			((NiuItem) this.findViewById(R.id.niDriverIdNumber)).showInputOK();
		}
		return result;
	}

	@Override
	public void setResultJsonData(JsonObject result) {

		JsonObject jsonBody = null;
		// A null result or a missing body leads to the failure branch; success means the body code
		// is 0 or greater.
		if (result != null) {
			jsonBody = (JsonObject) result.get("body");
		}
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {

			// Finishes with the original intent and RESULT_OK, so the caller learns the save
			// succeeded.
			setResult(RESULT_OK, getIntent());
			finish();
			overridePendingTransition(R.anim.slide_none,R.anim.slide_down_out);
			

		} else {
			// On failure the buttons and form come back, and ViewUtils.alertMessage is given the
			// body, which may be null.
			this.findViewById(R.id.btn_save_activity).setEnabled(true);
			this.findViewById(R.id.btnGo).setEnabled(true);
			findViewById(R.id.container).setVisibility(View.VISIBLE);
			ViewUtils.alertMessage(this, jsonBody);
		}

	}

	/**
	 * Passes only an 18-character string through; null or any other length becomes null, so a
	 * 15-character number is sent as null.
	 */
	private String getIdNumber(String strIDNumber) {
		if (strIDNumber == null || strIDNumber.length() != 18) {
			return null;
		} else {
			return strIDNumber;
		}
	}

	public void prepareSubmitData() {
		
		// Field values are read as entered; the relation and gender codes come from the item tags,
		// not from the displayed labels.
		String name = niDriverName.getEditContent().toString();
		String mobile = niDriverMobile.getEditContent().toString();
		String relationType = niDriverRelationType.getTag().toString();
		String gender = niDriverSexType.getTag().toString();
		String idNumber = niDriverIdNumber.getEditContent().toString();
		String cardNumber = niDriverCardNumber.getEditContent().toString();
		String qualificationNumber = niDriverQualificationNumber.getEditContent().toString();
		String drivingYears = niDriverDrivingYears.getEditContent().toString();
		String desc = niDriverDesc.getEditContent().toString();
		String qualificationCerrificateNumber = niDriverQualificationNumber.getEditContent().toString();
		LinkmanInfo linkmanInfo = new LinkmanInfo();
		linkmanInfo.setName(name);
		linkmanInfo.setMobile(mobile);
		
		// New drivers send driverID null; edit mode writes back the id that initData loaded.
		if(!_bIsUpdate){
			_niuDataParser.setData("driverID", null);
		}else{
			_niuDataParser
			.setData("driverID", _niuDataParser.getDataByKey("driverID"));
		}
		_niuDataParser.setData("name", TextUtils.isEmpty(name) ? null : name);
		_niuDataParser.setData("mobile", TextUtils.isEmpty(mobile) ? null
				: mobile);
		_niuDataParser.setData("relationType",
				(TextUtils.isEmpty(relationType) ? null : relationType));
		_niuDataParser.setData("idNumber", getIdNumber(idNumber));
		_niuDataParser.setData("bankcardNumber", cardNumber);
		_niuDataParser.setData("gender", gender);//从1开始
		// This key is written again below from the same field; the later write wins, so an empty
		// value is sent as null.
		_niuDataParser.setData("qualificationCerrificateNumber", qualificationCerrificateNumber);
		_niuDataParser.setData("drivingYears", (TextUtils
				.isEmpty(drivingYears) ? null : drivingYears));
		_niuDataParser.setData("qualificationCerrificateNumber",
				(TextUtils.isEmpty(qualificationNumber) ? null
						: qualificationNumber));
		_niuDataParser.setData("desc",
				(TextUtils.isEmpty(desc) ? null : desc));
			// portraitPhotoFileID is always cleared, and teamID is null when no team id is known.
			_niuDataParser.setData("portraitPhotoFileID", null);
			_niuDataParser
					.setData("teamID", TextUtils.isEmpty(teamIDStr) ? null : teamIDStr);
			// Only images chosen in this session are attached, each under its own key; the third
			// argument differs between the license, the ID pair and the other photo.
			if (!TextUtils.isEmpty(_strDrivingLicense)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo(
					"licensePhotoFileID", _strDrivingLicense, 3));
		}

		if (!TextUtils.isEmpty(_strIdFront)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("idPhotoFileID",
					_strIdFront, 2));
		}
		if (!TextUtils.isEmpty(_strIdBack)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("idBackPhotoFileID",
					_strIdBack, 2));
		}
		if (!TextUtils.isEmpty(_strOtherPhoto)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("arrOtherPhotoInfoSix",
					_strOtherPhoto, 9));
		}

	}
	
}
