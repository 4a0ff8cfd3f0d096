/*
 * Runs a manual order-entry screen. onCreate seeds a NiuDataParser with one cargo entry that holds
 * one amount entry, plus a heavy valuation mode. init then wires the views and keyboards, and
 * initData fills fixed labels. Clicking a row launches a picker, and onActivityResult copies the
 * picked values into the views and the parser's keys. On submit, doCommit verifies the form,
 * prepareSubmitOrderCreUpdData moves the view contents into the parser, and NiuAsyncHttp sends the
 * parser data. setResultJsonData handles the reply: on failure it restores the form, otherwise it
 * finishes with RESULT_OK. Two KeyboardBuilder instances are closed first by the back key, by
 * touch-down events and by hideNiuKeyboard.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.AddressInfo;
import com.pelvomex.xiaoniuandroid.model.AmountInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.FreightInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.InvoiceInfo;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.LocalAddressInfo;
import com.pelvomex.xiaoniuandroid.model.MemberInfo;
import com.pelvomex.xiaoniuandroid.model.PriceModeInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.KeyboardBuilder;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 手动下单
 *
 */
public class CreateNewOrderActivity extends NiuBaseActivity implements OnClickListener{
	
	/**
	 * Request codes passed to startActivityForResult or to the NiuApplication pickers.
	 * onActivityResult switches on them, so every value must stay distinct within this class; the
	 * shown values 0 to 6 and 8 to 16 are distinct.
	 */
	private final int REQUEST_CODE_LINKMAN_FAHUOREN = 0;
	private final int REQUEST_CODE_LINKMAN_SHOUHUOREN = 1;
	private final int REQUEST_CODE_CARRIER = 14;
	private final int REQUEST_CODE_CITY_FAHUOREN = 2;
	private final int REQUEST_CODE_CITY_SHOUHUOREN = 3;
	private static final int REQUEST_FREIGHT = 4;
	private final int REQUEST_CODE_CITY_FAHUOREN_ADDRESS = 5;
	private final int REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS = 6;
	private final int REQUEST_CODE_VALUATIONMODE = 8;
	private final int REQUEST_CODE_PAYMENTMODE = 9;
	private final int REQUEST_CODE_INVOICE = 10;
	private final int REQUEST_CODE_PODTYPE = 11;
	private final int REQUEST_CODE_ORDER_CONTRACT = 12;
	private final int REQUEST_CODE_SHOUFAHUODANWEI = 13;
	private final int REQUEST_CODE_FREQUENTADDRESS = 15;
	private final int REQUEST_CODE_FREQUENTCARRIER = 16;
	/**
	 * Set only by the frequent-carrier result. While it is null, prepareSubmitOrderCreUpdData
	 * returns false, so no order can be sent without it.
	 */
	private MemberInfo carrierMemberInfo;
	/**
	 * Holds the last consignee unit picked from the frequent-address list; its company, contact
	 * and address are copied into the consignee rows as soon as it arrives.
	 */
	private MemberInfo addressMemberInfo;
	/**
	 * Single key-value store for the whole order. Pickers read keys from it to preselect the
	 * current choice, result handlers write keys into it, and doCommit sends its full data map.
	 */
	private NiuDataParser _orderNiuDataParse = null;
	private LocalAddressInfo localAddressInfo = null;
	private QuotationInfo3 _quotationInfo = null;
	/**
	 * Created empty in onCreate. The street-address results write city fields into its consignor
	 * and consignee address objects, and getPriceDesc reads its invoice info.
	 */
	private GoodsInfo _goodsInfo = null;
	
	private NiuItem vAddOrderTrustor = null;
	private NiuItem vAddOrderCarrier = null;
	private NiuItem vAddorderCarrierContacts = null;
	private NiuItem vAddorderCarrierPhone = null;
	private NiuItem vTransportMode = null;
	private NiuItem vDeliveryMode = null;
	private NiuItem vAddOrderGoodsType = null;
	private NiuItem vAddOrderGoodsName = null;
	private NiuItem vAddOrderGoodsWeightOrVolume = null;
	private NiuItem vAddOrderGoodsQuantity = null;
	private NiuItem vAddOrderGoodsContract = null;
	/**
	 * Custom keyboard bound to the quantity field, created once in init.
	 */
	private KeyboardBuilder builder;
	/**
	 * Custom keyboard for the weight-or-volume field. It is replaced by a new instance whenever
	 * the valuation mode is set or changed, so the keyboard always matches the current mode.
	 */
	private KeyboardBuilder weightOrVolumeBuilder;
	
	private NiuItem vConsignorName = null;
	private NiuItem vConsignorMobile = null;
	private NiuItem vConsignorCity = null;
	private NiuItem vConsignorStreet = null;
	private NiuItem vDeliveryTime = null;
	
	private NiuItem vConsigneeName = null;
	private NiuItem vConsigneeCompany = null;
	private NiuItem vConsigneeMobile = null;
	private NiuItem vConsigneeCity = null;
	private NiuItem vConsigneeStreet = null;
	private NiuItem vArrivalTime = null;
	
	
	private NiuItem vPodType = null;
	private NiuItem vPaymentMode = null;
	private NiuItem vInvoice = null;
	
	private EditText vDesc = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置视图内容
        setContentView(R.layout.activity_order_create_manual);
        _goodsInfo = new GoodsInfo();
        //初始化数据解析类
        _orderNiuDataParse = new NiuDataParser(501);
        ArrayList<CargoInfo> arrCargoInfo = new ArrayList<CargoInfo>();
        ArrayList<AmountInfo> arrAmountInfo = new ArrayList<AmountInfo>();
        AmountInfo amountInfo = new AmountInfo();
        arrAmountInfo.add(amountInfo);
        CargoInfo cargoInfo = new CargoInfo();
        cargoInfo.setArrAmountInfo(arrAmountInfo);
        arrCargoInfo.add(cargoInfo);
        // The one-element cargo list must exist before any click or submit, because the contract
        // row and prepareSubmitOrderCreUpdData both read element 0. valuationMode must also be set
        // before init runs, because init reads it to pick the hint, price unit and keyboard; with
        // the heavy default written next, init takes the heavy branch.
        _orderNiuDataParse.setData("arrCargoInfo", arrCargoInfo);
        //设置默认计价方式：重货
         _orderNiuDataParse.setData("valuationMode", CargoInfo.VALUATION_MODE_HEAVY);
		_orderNiuDataParse.setData("valuationModeDesc", getResources().getString(R.string.desc_heavy_cargo)); //重货描述
		_orderNiuDataParse.setData("priceMode", PriceModeInfo.logistics_provider_price); // 物流商报价
       
		// 初始化
		init();
		// 初始化数据
		initData();
    }
    
    @Override
    protected boolean isAuth() {
    	// Returns true only when the application property Q020020 is non-empty. init uses the
    	// result to show or hide both submit controls.
    	NiuApplication niuApplication = NiuApplication.getInstance();
		String code = niuApplication.getProperty("Q020020");
		if(TextUtils.isEmpty(code)){
			return false;
		}else{
			return true;
		}
    }


	/**
     * 初始化控件监听器
     */
	public void init(){
		// The title bar shows the activity's own title rather than a fixed string.
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		
		View btn_cancel_activity = findViewById(R.id.btn_back_activity);
		// The back button closes the screen without a result and plays a slide-down animation.
		btn_cancel_activity.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				CreateNewOrderActivity.this.finish();
				CreateNewOrderActivity.this.overridePendingTransition(R.anim.slide_none,
	                    R.anim.slide_down_out);
			}
			
		});
		View btn_save_activity = findViewById(R.id.btn_ok_activity);
		
		vAddOrderTrustor = (NiuItem) findViewById(R.id.AddOrderTrustor);
		// 承运人
		vAddOrderCarrier = (NiuItem) findViewById(R.id.niAddOrderConsignor);
		vAddorderCarrierContacts = (NiuItem) findViewById(R.id.niCarrierContacts);
		vAddorderCarrierPhone = (NiuItem) findViewById(R.id.niCarrierPhone);
		vTransportMode = (NiuItem) findViewById(R.id.TransportMode);
		vDeliveryMode = (NiuItem) findViewById(R.id.DeliveryMode);
		vConsignorName = (NiuItem) findViewById(R.id.ConsignorName);
		vConsignorMobile = (NiuItem) findViewById(R.id.ConsignorMobile);
		vConsignorCity =  (NiuItem) findViewById(R.id.ConsignorCity);
		vConsignorStreet = (NiuItem) findViewById(R.id.ConsignorStreet);
		vDeliveryTime = (NiuItem) findViewById(R.id.DeliveryTime);
		// The consignee company row gets its listener here, before vConsigneeCompany is assigned a
		// few lines below; both refer to the same view.
		findViewById(R.id.ConsigneeCompany).setOnClickListener(this);
		vConsigneeName = (NiuItem) findViewById(R.id.ConsigneeName);
		vConsigneeCompany = (NiuItem) findViewById(R.id.ConsigneeCompany);
		vConsigneeMobile = (NiuItem) findViewById(R.id.ConsigneeMobile);
		vConsigneeCity =  (NiuItem) findViewById(R.id.ConsigneeCity);
		vConsigneeStreet = (NiuItem) findViewById(R.id.ConsigneeStreet);
		vArrivalTime = (NiuItem) findViewById(R.id.ArrivalTime);	
		vAddOrderGoodsType = (NiuItem) findViewById(R.id.ValuationMode);
		vAddOrderGoodsName = (NiuItem) findViewById(R.id.CargoName);
		vAddOrderGoodsWeightOrVolume = (NiuItem) findViewById(R.id.WeightOrVolume);
		vAddOrderGoodsQuantity = (NiuItem) findViewById(R.id.Quantity);
		vAddOrderGoodsContract = (NiuItem) findViewById(R.id.OrderContract);
		vPodType = (NiuItem) findViewById(R.id.PodType);
		vPaymentMode = (NiuItem) findViewById(R.id.PaymentMode);
		vInvoice = (NiuItem) findViewById(R.id.InvoiceRequest);
		vDesc = (EditText) findViewById(R.id.Desc);
		vAddOrderCarrier.setOnClickListener(this);
		
		// Each contact icon opens the application's linkman picker with its own request code.
		// onActivityResult puts the returned name and dash-free mobile into the matching pair of
		// rows.
		vAddorderCarrierContacts._operationIcon.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				((NiuApplication)getApplication()).getLinkman(CreateNewOrderActivity.this, REQUEST_CODE_CARRIER);
			}
			
		});
		vConsignorName._operationIcon.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				((NiuApplication)getApplication()).getLinkman(CreateNewOrderActivity.this, REQUEST_CODE_LINKMAN_FAHUOREN);
			}
			
		});
		vConsigneeName._operationIcon.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				((NiuApplication)getApplication()).getLinkman(CreateNewOrderActivity.this, REQUEST_CODE_LINKMAN_SHOUHUOREN);
			}
		});
		
		// When isAuth is false, both submit controls are hidden and get no listeners, so the form
		// can be filled but not sent.
		if(isAuth()){
			findViewById(R.id.btnCreateAdd).setVisibility(View.VISIBLE);
			btn_save_activity.setVisibility(View.VISIBLE);
			findViewById(R.id.btnCreateAdd).setOnClickListener(this);
			// The top-bar save button calls doCommit directly, while btnCreateAdd reaches doCommit
			// through onClick.
			btn_save_activity.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					doCommit();
				}});
		}else{
			btn_save_activity.setVisibility(View.GONE);
			findViewById(R.id.btnCreateAdd).setVisibility(View.GONE);
		}
		vConsignorStreet.setOnClickListener(this);
		vConsigneeStreet.setOnClickListener(this);
		vConsignorCity.setOnClickListener(this);
		vDeliveryTime.setOnClickListener(this);
		vConsigneeCity.setOnClickListener(this);
		vArrivalTime.setOnClickListener(this);
		vAddOrderGoodsType.setOnClickListener(this);
		vAddOrderGoodsContract.setOnClickListener(this);
		vPodType.setOnClickListener(this);
		vInvoice.setOnClickListener(this);
		vPaymentMode.setOnClickListener(this);
		
        
		// The quantity field uses its own keyboard layout that does not depend on the valuation
		// mode.
		builder = new KeyboardBuilder(this, R.xml.niuquantitykeyboard);
		builder.registerEditText((EditText) vAddOrderGoodsQuantity._edit);

		// The hint, priceUnit and keyboard follow valuationMode. Light uses the desc_tiji hint,
		// the desc_lifangmi unit and the volume keyboard. Heavy uses the desc_zhongliang hint, the
		// desc_ton unit and the heavy keyboard. Any other mode uses desc_zhongliang, desc_kg and
		// the deadweight keyboard. onActivityResult repeats this same choice when the mode
		// changes.
		if(_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)){
			vAddOrderGoodsWeightOrVolume.setHintText(getResources().getString(R.string.desc_tiji));
			_orderNiuDataParse.setData("priceUnit", getResources().getString(R.string.desc_lifangmi));
			weightOrVolumeBuilder = new KeyboardBuilder(this, R.xml.niuvolumekeyboard);
		}else{
			vAddOrderGoodsWeightOrVolume.setHintText(getResources().getString(R.string.desc_zhongliang));
			if(_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_HEAVY)){
				weightOrVolumeBuilder = new KeyboardBuilder(this, R.xml.niuheavykeyboard);
				_orderNiuDataParse.setData("priceUnit", getResources().getString(R.string.desc_ton));
			}else{
				weightOrVolumeBuilder= new KeyboardBuilder(this, R.xml.niudeadweightkeyboard);
				_orderNiuDataParse.setData("priceUnit", getResources().getString(R.string.desc_kg));
			}
		}
		weightOrVolumeBuilder.registerEditText((EditText) vAddOrderGoodsWeightOrVolume._edit);
        // showKeyboard replaces the builder just registered with a new one for the same mode and
        // registers the field again.
        showKeyboard();
	}
	
	/**
	 * Rebuilds weightOrVolumeBuilder for the current valuationMode and registers the
	 * weight-or-volume field with it. Unlike init, it leaves the hint and priceUnit as they are.
	 * It expects valuationMode to be non-null, because it calls equals on that value.
	 */
	private void showKeyboard(){
		if(_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)){
			weightOrVolumeBuilder = new KeyboardBuilder(this, R.xml.niuvolumekeyboard);
		}else{
			if(_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_HEAVY)){
				weightOrVolumeBuilder = new KeyboardBuilder(this, R.xml.niuheavykeyboard);
			}else{
				weightOrVolumeBuilder= new KeyboardBuilder(this, R.xml.niudeadweightkeyboard);
			}
		}
		weightOrVolumeBuilder.registerEditText((EditText) vAddOrderGoodsWeightOrVolume._edit);
	}

	/**
	 * 初始化数据
	 */
	public void initData(){
		// Expects a logged-in user that has company info, since it reads the company name without
		// a null check. The transport and delivery rows get fixed text that matches the fixed
		// codes prepareSubmitOrderCreUpdData sends.
		UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
		String trustorCompanyName = userInfo.getCompanyInfo().getCompanyName();// 委托人:公司名称
		vAddOrderTrustor.setExtContent(trustorCompanyName);
		vTransportMode.setExtContent("整车");
		vDeliveryMode.setExtContent("门到门");
	}

	@Override
	public void onClick(View v) {
		// Every branch either opens a picker whose answer comes back through onActivityResult
		// under the listed request code, opens a date popup that writes its result directly, or
		// submits.
		switch(v.getId()){
			case R.id.ConsignorCity:
				((NiuApplication) getApplication()).getCity(CreateNewOrderActivity.this, 3, REQUEST_CODE_CITY_FAHUOREN);
				break;
			case R.id.ConsigneeCity:
				((NiuApplication) getApplication()).getCity(CreateNewOrderActivity.this, 3, REQUEST_CODE_CITY_SHOUHUOREN);
				break;
			case R.id.ValuationMode:
				((NiuApplication) getApplication()).getDictSelectedItem(this, true, "valuation_mode", _orderNiuDataParse.getDataByKey("valuationMode").toString(), REQUEST_CODE_VALUATIONMODE);
				break;
			case R.id.PaymentMode:
				// This is null until a payment mode has been picked, because onCreate does not
				// seed paymentMode; invoiceRequest below is unseeded in the same way.
				String paymentMode = (String)_orderNiuDataParse.getDataByKey("paymentMode");
				((NiuApplication) getApplication()).getDictSelectedItem(this, true, "payment_mode", paymentMode, REQUEST_CODE_PAYMENTMODE);
				break;
			case R.id.InvoiceRequest:
				String invoiceRequest = (String)_orderNiuDataParse.getDataByKey("invoiceRequest");
				((NiuApplication) getApplication()).getDictSelectedItem(this, true, "invoice_request", invoiceRequest, REQUEST_CODE_INVOICE);
				break;
		case R.id.niAddOrderConsignor:
			// The carrier row opens FrequentAddressActivity filtered by memberType and titled for
			// carriers. Its result fills carrierMemberInfo, which submission requires.
			Intent intent2Carrier = new Intent(CreateNewOrderActivity.this, FrequentAddressActivity.class);
			intent2Carrier.putExtra("memberType", "2505030");//承运人
			intent2Carrier.putExtra("title", "承运人管理");
			startActivityForResult(intent2Carrier, REQUEST_CODE_FREQUENTCARRIER);
			
			break;
		case R.id.ConsignorStreet:
			Intent intent = new Intent(CreateNewOrderActivity.this, LocalDataActivity.class);
			// When a street has been typed, the picker receives the city text followed by the
			// street, so city "Alpha" and street "5 Road" give "Alpha5 Road". With no street, it
			// receives the empty trimmed street and the city is not sent.
			intent.putExtra("address", !TextUtils.isEmpty(vConsignorStreet.getContentText().toString().trim()) ?  vConsignorCity.getContentText() + vConsignorStreet.getContentText().toString().trim() : vConsignorStreet.getContentText().toString().trim());
			// "2" marks the consignor side. prepareSubmitOrderCreUpdData stores the consignor
			// address locally under the same "2".
			intent.putExtra("from", "2");
			startActivityForResult(intent, REQUEST_CODE_CITY_FAHUOREN_ADDRESS);
			break;
		case R.id.DeliveryTime:
			// The popup opens on the field's current text with a minute-precision pattern.
			// returnDate writes the chosen text to both the view and the deliveryDate key, so the
			// two stay equal.
			new SelectDateTimePopWin(CreateNewOrderActivity.this, vDeliveryTime.getContentText(), findViewById(R.id.container), "yyyy-MM-dd HH:mm") {
				@Override
				public void returnDate(String date) {
					vDeliveryTime.setContent(date, false);
					_orderNiuDataParse.setData("deliveryDate", date);// 发货日期
				}
			};
			break;
		case R.id.ConsigneeCompany:
			// The consignee unit picker uses the same activity as the carrier picker, with a
			// different memberType and title. Its result comes back under
			// REQUEST_CODE_FREQUENTADDRESS.
			Intent intent2Cons = new Intent(CreateNewOrderActivity.this, FrequentAddressActivity.class);
			intent2Cons.putExtra("memberType", "2505020");//收货单位
			intent2Cons.putExtra("title", "常用收发货单位");//收货单位
			startActivityForResult(intent2Cons, REQUEST_CODE_FREQUENTADDRESS);
			break;
		case R.id.ConsigneeStreet:
			Intent intent1 = new Intent(CreateNewOrderActivity.this, LocalDataActivity.class);
			intent1.putExtra("address", !TextUtils.isEmpty(vConsigneeStreet.getContentText().toString().trim())  ? vConsigneeCity.getContentText() + vConsigneeStreet.getContentText().toString().trim() : vConsigneeStreet.getContentText().toString().trim());
			// "1" marks the consignee side, matching the "1" passed to Utils.addAddressToLocal for
			// the consignee on submit.
			intent1.putExtra("from", "1");
			startActivityForResult(intent1, REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS);
			break;
		case R.id.ArrivalTime:
			new SelectDateTimePopWin(CreateNewOrderActivity.this, vArrivalTime.getContentText(), findViewById(R.id.container),
					"yyyy-MM-dd HH:mm") {
				@Override
				public void returnDate(String date) {
					vArrivalTime.setContent(date, false);
					// Like the delivery date, the arrival date is kept in the view and in
					// arrivalDate at the same time.
					_orderNiuDataParse.setData("arrivalDate", date);// 送达时间
				}
			};
			break;
		case R.id.PodType:
			// The current pod type ids are passed so the multi-select picker can mark them; the
			// list is null before the first pick.
			ArrayList<String> arrPodType = (ArrayList<String>) _orderNiuDataParse.getDataByKey("arrPodType");
			((NiuApplication) getApplication()).getDictSelectedItem(this, false, "pod_type", arrPodType, REQUEST_CODE_PODTYPE);
			break;
		// The bottom button and the save id share the submit path, so each goes through the same
		// verification.
		case R.id.btnCreateAdd:
		case R.id.btn_save_activity:
			doCommit();
			break;
		case R.id.OrderContract:
			// The contract screen needs a weight or volume, so an empty field stops here with a
			// toast, and the contract total row keeps its previous text.
			if(vAddOrderGoodsWeightOrVolume.getEditContent().length() == 0){
				Toast.makeText(CreateNewOrderActivity.this, "请先填写货物重量或体积!",Toast.LENGTH_LONG).show();
			}else{
				Intent orderContract = new Intent(CreateNewOrderActivity.this, OrderContractActivity.class);
				// Copies the form into cargo entry 0 only while the list has at most one entry. It
				// passes 1 as the first setter argument, where the submit path passes 3.
				ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _orderNiuDataParse.getDataByKey("arrCargoInfo");
				CargoInfo cargoInfo = arrCargoInfo.get(0);
				if (arrCargoInfo.size() <= 1) {
					cargoInfo.setCargoName(vAddOrderGoodsName.getEditContent());
					cargoInfo.setValuationMode((String) _orderNiuDataParse.getDataByKey("valuationMode"));
					// The check runs on StringUtils.getDecimal of the text, but the raw text is
					// what gets stored; when getDecimal yields an empty string, "0" is stored
					// instead.
					cargoInfo.setQuantity(1, StringUtils.getDecimal(vAddOrderGoodsQuantity.getEditContent()).length() > 0 ? vAddOrderGoodsQuantity.getEditContent() : "0");
					if (cargoInfo.getValuationMode().equals(CargoInfo.VALUATION_MODE_LIGHT)) {
						// Unlike the quantity, this value is run through getDecimal before
						// storing, and an empty field becomes "0" first. The screen still receives
						// the raw text as weightOrVolume.
						String value = StringUtils.getDecimal(vAddOrderGoodsWeightOrVolume.getEditContent().length() > 0 ? vAddOrderGoodsWeightOrVolume.getEditContent() : "0");
						cargoInfo.setVolume(1, value);
						orderContract.putExtra("weightOrVolume", vAddOrderGoodsWeightOrVolume.getEditContent());
					} else {
						String value = StringUtils.getDecimal(vAddOrderGoodsWeightOrVolume.getEditContent().length() > 0 ? vAddOrderGoodsWeightOrVolume.getEditContent() : "0");
						cargoInfo.setWeight(1, value);
						orderContract.putExtra("weightOrVolume", vAddOrderGoodsWeightOrVolume.getEditContent());
					}
				}
				startActivityForResult(orderContract, REQUEST_CODE_ORDER_CONTRACT);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提交按钮
	 */
	private void doCommit() {
		// Nothing is sent unless the form passes verification and a carrier has been chosen. The
		// container is hidden once the data is built, before it is sent.
		if (ViewUtils.doVerify(this) && prepareSubmitOrderCreUpdData()) {
			findViewById(R.id.container).setVisibility(View.GONE);
			// 501 is the same code given to NiuDataParser in onCreate.
			NiuAsyncHttp niuAsyncHttpOrderVehicle = new NiuAsyncHttp(501,
					this);
			niuAsyncHttpOrderVehicle.doCommunicate(_orderNiuDataParse.getData());
		}
	}
	/**
	 * 执行新增订单回调函数
	 * 
	 * @param resultData
	 */
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = null;

		// A null reply leaves jsonBody null. Either a null body or a body code below zero counts
		// as failure: the buttons are enabled again, the container shown by doCommit's hide is
		// restored, and alertMessage gets the body, which may be null.
		if (resultData != null) {
			// The body is read by casting the "body" member. A reply without that member yields
			// null and takes the failure path.
			jsonBody = (JsonObject) resultData.get("body");
		}
		// 调用平台接口后处理
		if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
			findViewById(R.id.btn_ok_activity).setEnabled(true);
			findViewById(R.id.btnCreateAdd).setEnabled(true);
			findViewById(R.id.container).setVisibility(View.VISIBLE);
			ViewUtils.alertMessage(this, jsonBody);
			return;
		}
		// On success the launching intent is returned with RESULT_OK and a slide animation plays
		// as the screen closes.
		setResult(RESULT_OK, getIntent());
		finish();
		CreateNewOrderActivity.this.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_right_out);
	}
	
	public boolean prepareSubmitOrderCreUpdData(){
		
		// The note is read first and written to the desc key only after the carrier check passes.
		String desc = vDesc.getText().toString();
		
		ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _orderNiuDataParse.getDataByKey("arrCargoInfo");
		CargoInfo addCargoInfo = arrCargoInfo.get(0);
		// Only a single cargo entry is filled from the form. Quantity and weight or volume fall
		// back to "0" when getDecimal finds no digits, for example "abc" stores "0" while "12"
		// stores "12".
		if(arrCargoInfo.size() <= 1){
			addCargoInfo.setCargoName(vAddOrderGoodsName.getEditContent());
			addCargoInfo.setValuationMode((String)_orderNiuDataParse.getDataByKey("valuationMode"));
			addCargoInfo.setQuantity(3, StringUtils.getDecimal(vAddOrderGoodsQuantity.getEditContent()).length() > 0 ? vAddOrderGoodsQuantity.getEditContent() : "0");
			if(addCargoInfo.getValuationMode().equals(CargoInfo.VALUATION_MODE_LIGHT)){
				addCargoInfo.setVolume(3, StringUtils.getDecimal(vAddOrderGoodsWeightOrVolume.getEditContent()).length() > 0 ? vAddOrderGoodsWeightOrVolume.getEditContent() : "0");
			}else{
				addCargoInfo.setWeight(3, StringUtils.getDecimal(vAddOrderGoodsWeightOrVolume.getEditContent()).length() > 0 ? vAddOrderGoodsWeightOrVolume.getEditContent() : "0");
			}
		}
		NiuApplication niuApplication = NiuApplication.getInstance();
		UserInfo trustorUserInfo = niuApplication.getUserInfo(); // 委托人信息
		
		
		//委托人公司ID
		String trustorCompanyID = null;
		// A user without company info yields a null company ID instead of failing.
		if (trustorUserInfo.getCompanyInfo() == null) {
			trustorCompanyID = null;
		} else {
			trustorCompanyID = trustorUserInfo.getCompanyInfo().getCompanyID();
		}

		//委托人userId
		String trustorUserID = null ;
		// An empty user ID is stored as null, so the request never carries an empty string for it.
		if (TextUtils.isEmpty(trustorUserInfo.getUserID())) {
			trustorUserID = null;
		} else {
			trustorUserID = trustorUserInfo.getUserID();
		}
		
		// Without a carrier chosen from the carrier list, a toast is shown, none of the party,
		// freight or fixed-code keys below are written, and the order is not sent.
		if(carrierMemberInfo == null){
			Toast.makeText(this, "请选择承运人!", Toast.LENGTH_LONG).show();
			return false;
		}else{
			LinkmanInfo carrierUserInfo = carrierMemberInfo.getLinkmanInfo();//承运人Info
			//承运人公司ID
			String carrierCompanyID = null;
			// The carrier's company and user IDs follow the same rule as the trustor's: missing
			// company info or an empty ID becomes null.
			if (carrierMemberInfo.getCompanyAbstractInfo() == null) {
				carrierCompanyID = null;
			} else {
				carrierCompanyID = carrierMemberInfo.getCompanyAbstractInfo().getCompanyID();
			}
			//承运人userId
			String carrierUserID = null ;
			if (TextUtils.isEmpty(carrierUserInfo.getUserID())) {
				carrierUserID = null;
			} else {
				carrierUserID = carrierUserInfo.getUserID();
			}
			
			// Fresh contact and address objects are built on every submit, so values from an
			// earlier failed attempt are not kept.
			LinkmanInfo consignorInfo = new LinkmanInfo();
			LinkmanInfo consigneeInfo = new LinkmanInfo();
			AddressInfo consignorAddress = new AddressInfo();

			AddressInfo consigneeAddress = new AddressInfo();

			// Each empty field is sent as null rather than an empty string.
			consignorInfo.setName(!TextUtils.isEmpty(vConsignorName.getEditContent()) ? vConsignorName.getEditContent(): null);
			consignorInfo.setMobile(!TextUtils.isEmpty(vConsignorMobile.getEditContent()) ? vConsignorMobile.getEditContent(): null);
			consignorAddress.setAddress(!TextUtils.isEmpty(vConsignorStreet.getContentText()) ? vConsignorStreet.getContentText(): null);
			consignorAddress.setCityShortName(!TextUtils.isEmpty(vConsignorCity.getContentText()) ? vConsignorCity.getContentText(): null);
			consignorAddress.setCityName(!TextUtils.isEmpty(vConsignorCity.getContentText()) ? vConsignorCity.getContentText(): null);
			// The city code comes from the view tag, which the city picker and the
			// frequent-address result set.
			consignorAddress.setCityCode(!TextUtils.isEmpty(vConsignorCity.getTag().toString()) ? vConsignorCity.getTag().toString(): null);
			consignorInfo.setAddressInfo(consignorAddress);
			
			// Stores the consignor city code, city text and street locally under "2". It trims
			// getCityCode and getAddress directly, so both must be non-null at this point.
			Utils.addAddressToLocal(consignorAddress.getCityCode().trim (), vConsignorCity.getContentText().trim(), consignorAddress.getAddress().trim(), "2");
			
			consigneeInfo.setName(!TextUtils.isEmpty(vConsigneeName.getEditContent()) ? vConsigneeName.getEditContent(): null);
			consigneeInfo.setMobile(!TextUtils.isEmpty(vConsigneeMobile.getEditContent()) ? vConsigneeMobile.getEditContent(): null);
			consigneeAddress.setAddress(!TextUtils.isEmpty(vConsigneeStreet.getContentText()) ? vConsigneeStreet.getContentText(): null);
			consigneeAddress.setCityShortName(!TextUtils.isEmpty(vConsigneeCity.getContentText()) ? vConsigneeCity.getContentText(): null);
			consigneeAddress.setCityName(!TextUtils.isEmpty(vConsigneeCity.getContentText()) ? vConsigneeCity.getContentText(): null);
			// Here the tag is cast to String before the empty check, and the local store below
			// falls back to "" when the code is null.
			consigneeAddress.setCityCode(!TextUtils.isEmpty((String)vConsigneeCity.getTag()) ? vConsigneeCity.getTag().toString(): null);
			consigneeInfo.setAddressInfo(consigneeAddress);
			consigneeInfo.setCompanyName(!TextUtils.isEmpty(vConsigneeCompany.getEditContent()) ? vConsigneeCompany.getEditContent(): null);
			

			// Stores the consignee address locally under "1", the same side marker
			// LocalDataActivity receives as from.
			Utils.addAddressToLocal(consigneeAddress.getCityCode() != null ? consigneeAddress.getCityCode().trim () : "", vConsigneeCity.getContentText().trim(), consigneeAddress.getAddress().trim(), "1");

			FreightInfo freightInfo = new FreightInfo();
			// The contract row text is set by the contract result and parsed through a double, so
			// "1200.50" becomes BigDecimal 1200.5. Text that is not a number makes parseDouble
			// throw.
			BigDecimal totalPrice = BigDecimal.valueOf(Double.parseDouble(vAddOrderGoodsContract.getExtContentText()));
			freightInfo.setTotal(totalPrice);

			// Every key below is written only on this success path, after the carrier check.
			_orderNiuDataParse.setData("trustorCompanyID", trustorCompanyID);// 委托人公司ID
			_orderNiuDataParse.setData("carrierCompanyID", carrierCompanyID);
			_orderNiuDataParse.setData("trustorUserID", trustorUserID);// 委托人userId
			_orderNiuDataParse.setData("carrierUserID", carrierUserID);
			_orderNiuDataParse.setData("consignorInfo", consignorInfo);// 发货人信息
			_orderNiuDataParse.setData("consigneeInfo", consigneeInfo);// 收件人信息

			// The same list object read above is put back, so the cargo values set at the top of
			// this method are the ones that get sent.
			_orderNiuDataParse.setData("arrCargoInfo", arrCargoInfo);// 货物信息
			_orderNiuDataParse.setData("transportMode", "1041000");// 运输方式：整车
			_orderNiuDataParse.setData("deliveryMode", "1011000");// 交货方式：门到门
			_orderNiuDataParse.setData("freightInfo", freightInfo);// 运费信息
			// The salesman is the carrier's user ID, so it is null whenever carrierUserID is null.
			_orderNiuDataParse.setData("salesmanUserID", carrierUserID);// 销售代表
			// An empty note is sent as null.
			_orderNiuDataParse.setData("desc", TextUtils.isEmpty(desc) ? null : desc);// 订单备注
			_orderNiuDataParse.setData("orderOrigin", "2201010");// 订单来源
			return true;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that carry an intent are handled. resultCode is not checked, so any
		// returned intent is applied.
		if (data != null) {
			switch (requestCode) {
				case REQUEST_CODE_VALUATIONMODE:
					// Dictionary pickers return a map under DICT_CHECKED_ITEM, with dict_id as the
					// stored code and dict_name as the shown text.
					HashMap<String, Object> hmValuationMode = (HashMap<String, Object>) data
							.getSerializableExtra("DICT_CHECKED_ITEM");
					_orderNiuDataParse.setData("valuationMode", hmValuationMode.get("dict_id"));// 物品计价方式
					vAddOrderGoodsType
							.setExtContent((String) hmValuationMode.get("dict_name"));
					// Both amount fields are cleared because the old number was entered in the
					// previous mode's unit.
					vAddOrderGoodsWeightOrVolume.setEditContent("");
					vAddOrderGoodsQuantity.setEditContent("");
					// The same three-way choice as in init: light uses volume with desc_lifangmi,
					// heavy uses desc_ton, and any other mode uses desc_kg. A new keyboard is
					// built for the chosen mode.
					if(_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)){
						vAddOrderGoodsWeightOrVolume.setHintText(getResources().getString(R.string.desc_tiji));
						weightOrVolumeBuilder = new KeyboardBuilder(this, R.xml.niuvolumekeyboard);
						_orderNiuDataParse.setData("priceUnit", getResources().getString(R.string.desc_lifangmi));
					}else{
						vAddOrderGoodsWeightOrVolume.setHintText(getResources().getString(R.string.desc_zhongliang));
						if(_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_HEAVY)){
							weightOrVolumeBuilder = new KeyboardBuilder(this, R.xml.niuheavykeyboard);
							_orderNiuDataParse.setData("priceUnit", getResources().getString(R.string.desc_ton));
						}else{
							weightOrVolumeBuilder = new KeyboardBuilder(this, R.xml.niudeadweightkeyboard);
							_orderNiuDataParse.setData("priceUnit", getResources().getString(R.string.desc_kg));
						}
					}
					weightOrVolumeBuilder.registerEditText((EditText) vAddOrderGoodsWeightOrVolume._edit);
					break;
				case REQUEST_CODE_PAYMENTMODE:// 付款方式
					HashMap<String, Object> hmPaymentModeInfo = (HashMap<String, Object>) data
							.getSerializableExtra("DICT_CHECKED_ITEM");
					String paymentMode = (String) hmPaymentModeInfo.get("dict_id");
					String paymentModeDesc = (String) hmPaymentModeInfo.get("dict_name");
					_orderNiuDataParse.setData("paymentMode", paymentMode);
					// The id is kept both in the parser and as the view tag.
					vPaymentMode.setTag(paymentMode);
					vPaymentMode.setExtContent(paymentModeDesc);
					break;
				case REQUEST_CODE_INVOICE: // 发票要求
					HashMap<String, Object> hmInvoice = (HashMap<String, Object>) data
							.getSerializableExtra("DICT_CHECKED_ITEM");
					String dict_id = (String) hmInvoice.get("dict_id");
					// Only the two listed ids change the row text. Any other id is still stored as
					// invoiceRequest but leaves the text as it was.
					switch(dict_id){
						case "1031000"://不需要发票
							vInvoice.setExtContent(getResources().getString(R.string.desc_no_invoice));
							break;
						case "1031010": //开发票
							vInvoice.setExtContent(getResources().getString(R.string.desc_open_invoice));
							break;
					}
					_orderNiuDataParse.setData("invoiceRequest", dict_id); //发票要求
					break;
				case REQUEST_CODE_PODTYPE:
					// The pod type picker is multi-select and returns a list of maps with dict_id
					// and dict_name.
					ArrayList<HashMap<String,String>> arrPodType = (ArrayList<HashMap<String,String>>) data
							.getSerializableExtra("DICT_CHECKED_ITEM");//回单要求
					// Names are joined with 、 and the last separator is cut, so names A and B give
					// "A、B". An empty selection leaves both the row and arrPodType unchanged.
					StringBuffer sbBuilder = new StringBuffer();
					ArrayList<String> arrPodTypes = new ArrayList<String>();
					for (int i = 0; i < arrPodType.size(); i++) {
						HashMap<String,String> hashMap = arrPodType.get(i);
						String podTypeID = hashMap.get("dict_id");
						String podTypeDesc = hashMap.get("dict_name");
						sbBuilder.append(podTypeDesc);
						sbBuilder.append("、");
						arrPodTypes.add(podTypeID);
					}
					if (!TextUtils.isEmpty(sbBuilder.toString())) {
						String podTypeDesc = sbBuilder.substring(0,
								sbBuilder.lastIndexOf("、"));
						vPodType.setExtContent(podTypeDesc);
						_orderNiuDataParse.setData("arrPodType", arrPodTypes);
					}
					break;
				case REQUEST_CODE_CITY_FAHUOREN:// 发货人城市
					// The row shows the shortened city name, while the full code stays in the tag
					// for submission.
					String cityName_consignor = data.getStringExtra("CITES_NAME");
					vConsignorCity.setContent(DisplayUtils.getCityShortName(
							cityName_consignor));
					vConsignorCity.setTag(data.getStringExtra("CITY_CODE"));
					break;
				case REQUEST_CODE_CITY_SHOUHUOREN:// 收货人城市
					String cityName_consignee = data.getStringExtra("CITES_NAME");
					vConsigneeCity.setContent(DisplayUtils.getCityShortName(
							cityName_consignee));
					vConsigneeCity.setTag(data.getStringExtra("CITY_CODE"));
					break;
				case REQUEST_CODE_LINKMAN_SHOUHUOREN: // 收货人
					// Both the consignee contact and the consignor contact are filled from the
					// returned LINKMAN.
					LinkmanInfo linkmanInfo = (LinkmanInfo) data
							.getSerializableExtra("LINKMAN");
					vConsigneeName.setEditContent(linkmanInfo.getName());
					// Dashes are removed from picked mobile numbers, so "12-34" becomes "1234".
					// The frequent-address result below is copied without this.
					vConsigneeMobile.setEditContent(linkmanInfo.getMobile().replace("-", ""));
					break;
				case REQUEST_CODE_LINKMAN_FAHUOREN: // 发货人
					LinkmanInfo consignorLinkmanInfo = (LinkmanInfo) data
							.getSerializableExtra("LINKMAN");
					vConsignorName.setEditContent(consignorLinkmanInfo.getName());
					vConsignorMobile.setEditContent(consignorLinkmanInfo.getMobile().replace("-", ""));
					break;
				case REQUEST_CODE_CARRIER://承运人
					LinkmanInfo carrierInfo = (LinkmanInfo) data
							.getSerializableExtra("LINKMAN");
					vAddorderCarrierContacts.setEditContent(carrierInfo.getName());
					vAddorderCarrierPhone.setEditContent(carrierInfo.getMobile().replace("-", ""));
					break;
				case REQUEST_CODE_ORDER_CONTRACT://合同金额返回
					// The total comes back as text and stays text in the row until
					// prepareSubmitOrderCreUpdData parses it.
					String totalPrice = (String) data
							.getSerializableExtra("totalPrice");
					vAddOrderGoodsContract.setExtContent(totalPrice);
					break;
				case REQUEST_CODE_CITY_FAHUOREN_ADDRESS:
					
					// With no city name in the record, the current city text is removed from the
					// address. Otherwise the record's city is written into _goodsInfo's consignor
					// address and that name is removed instead; the city row itself is not
					// changed. replaceAll treats the city text as a regex. For example, city
					// "Alpha" and address "Alpha5 Road" leave "5 Road".
					LocalAddressInfo localAddressInfo = (LocalAddressInfo) data.getSerializableExtra("LocalAddressInfo");
					String value = null;
					if(TextUtils.isEmpty(localAddressInfo.getCityName())){
						value = localAddressInfo.getAddress().replaceAll(vConsignorCity.getContentText(), "");
					}else{
						AddressInfo addressInfo = _goodsInfo.getConsignorInfo().getAddressInfo();
						addressInfo.setCityCode(localAddressInfo.getCityCode());
						addressInfo.setCityName(localAddressInfo.getCityName());
						addressInfo.setCityShortName(localAddressInfo.getCityName());
						value = localAddressInfo.getAddress().replaceAll(localAddressInfo.getCityName(), "");
					}
					
					// If nothing is left after the city is removed, the row goes back to its
					// street placeholder with no content.
					if(TextUtils.isEmpty(value)){
						vConsignorStreet.setDesc(getResources().getString(R.string.desc_street));
						vConsignorStreet.setContent(null);
					}else {
						vConsignorStreet.setContent(value);
					}
					break;
				case REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS:
					// Mirrors the consignor branch, using the consignee city row and _goodsInfo's
					// consignee address.
					LocalAddressInfo consigneeLocalAddressInfo = (LocalAddressInfo) data.getSerializableExtra("LocalAddressInfo");
					String consigneeValue = null;
					if(TextUtils.isEmpty(consigneeLocalAddressInfo.getCityName())){
						consigneeValue = consigneeLocalAddressInfo.getAddress().replaceAll(vConsigneeCity.getContentText(), "");
					}else{
						AddressInfo addressInfo = _goodsInfo.getConsigneeInfo().getAddressInfo();
						addressInfo.setCityCode(consigneeLocalAddressInfo.getCityCode());
						addressInfo.setCityName(consigneeLocalAddressInfo.getCityName());
						addressInfo.setCityShortName(consigneeLocalAddressInfo.getCityName());
						consigneeValue = consigneeLocalAddressInfo.getAddress().replaceAll(consigneeLocalAddressInfo.getCityName(), "");
					}
					if(TextUtils.isEmpty(consigneeValue)){
						vConsigneeStreet.setDesc(getResources().getString(R.string.desc_street));
						vConsigneeStreet.setContent(null);
					}else {
						vConsigneeStreet.setContent(consigneeValue);
					}
					break;
				case REQUEST_CODE_FREQUENTCARRIER://承运人
					// The chosen member replaces carrierMemberInfo, which unlocks submission. The
					// company name is read without a null check, while the contact fields are
					// filled only when linkman info is present.
					carrierMemberInfo = (MemberInfo) data
					.getSerializableExtra("frequentAress");
					vAddOrderCarrier.setExtContent(carrierMemberInfo.getCompanyAbstractInfo().getCompanyName().length() > 0 ? carrierMemberInfo.getCompanyAbstractInfo().getCompanyName() : "");
					if(carrierMemberInfo.getLinkmanInfo()!= null){
						vAddorderCarrierContacts.setEditContent(carrierMemberInfo.getLinkmanInfo().getName().length() > 0 ? carrierMemberInfo.getLinkmanInfo().getName() : "");
						vAddorderCarrierPhone.setEditContent(carrierMemberInfo.getLinkmanInfo().getMobile().length() > 0 ? carrierMemberInfo.getLinkmanInfo().getMobile() : "");
					}
					
					break;
				case REQUEST_CODE_FREQUENTADDRESS://收货发货单位：
					// Fills the consignee company, contact, city and street from the picked unit.
					// An empty city name or code leaves the row content or tag null.
					addressMemberInfo = (MemberInfo) data
					.getSerializableExtra("frequentAress");
					vConsigneeCompany.setEditContent(addressMemberInfo.getCompanyAbstractInfo().getCompanyName());
					vConsigneeName.setEditContent(addressMemberInfo.getLinkmanInfo().getName());
					vConsigneeMobile.setEditContent(addressMemberInfo.getLinkmanInfo().getMobile());
					AddressInfo consigneeAddressInfo = addressMemberInfo.getLinkmanInfo().getAddressInfo();
					vConsigneeCity.setContent(!TextUtils.isEmpty(consigneeAddressInfo.getCityShortName()) ? DisplayUtils.getCityShortName(consigneeAddressInfo.getCityShortName()) : null);
					vConsigneeCity.setTag(!TextUtils.isEmpty(consigneeAddressInfo.getCityCode()) ? consigneeAddressInfo.getCityCode() : null);
					vConsigneeStreet.setContent(!TextUtils.isEmpty(consigneeAddressInfo.getAddress()) ? consigneeAddressInfo.getAddress() : null);
					
					break;
			}
		}
	}
	
	@Override
	protected void hideNiuKeyboard() {
		// Closes each custom keyboard that is currently visible.
		if (builder != null && builder.isCustomKeyboardVisible()) {
			builder.hideCustomKeyboard();
		}
		if(weightOrVolumeBuilder != null && weightOrVolumeBuilder.isCustomKeyboardVisible()){
			weightOrVolumeBuilder.hideCustomKeyboard();
		}
	}

	/**
	 * Returns a bracketed tax note only when the invoice type is 1031010. It returns null for type
	 * 1031000, for any other type, and when there is no invoice info.
	 */
	public String getPriceDesc() {// 获取价格说明（是否含税）

		String strPriceInfos = null;
		InvoiceInfo invoiceInfo = _goodsInfo.getInvoiceInfo();
		if(invoiceInfo != null){
			switch(invoiceInfo.getInvoiceType()){
			case "1031010":
				strPriceInfos = "（" + getResources().getString(R.string.desc_price_includes_tax) + "）";
				break;
			case "1031000":
				//不用处理
				break;
			}
		}
		return strPriceInfos;
	}
	
	@Override
	public void onBackPressed() {
		// One back press hides at most one visible keyboard, trying quantity first. Only when
		// neither keyboard is visible does the screen finish, without the slide animation used by
		// the title-bar back button.
		if (builder != null && builder.isCustomKeyboardVisible()) {
			builder.hideCustomKeyboard();
		} else if(weightOrVolumeBuilder != null && weightOrVolumeBuilder.isCustomKeyboardVisible()){
			weightOrVolumeBuilder.hideCustomKeyboard();
		}else {
			finish();
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch-down first hides a visible keyboard, quantity first, and then dispatches
		// normally, so the touch still reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (builder != null && builder.isCustomKeyboardVisible()) {
				builder.hideCustomKeyboard();
			} else if( (weightOrVolumeBuilder != null && weightOrVolumeBuilder.isCustomKeyboardVisible())){
				weightOrVolumeBuilder.hideCustomKeyboard();
			}
			return super.dispatchTouchEvent(ev);
		}

		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Other events go to the window first; any the window does not consume fall through to the
		// activity's own onTouchEvent.
		return onTouchEvent(ev);
	}
}
