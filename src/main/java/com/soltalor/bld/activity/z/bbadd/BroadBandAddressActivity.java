/*
 * Walks the user through a broadband installation address one level at a time, from county down to
 * room, and fetches each level's options from BBAddressService before showing them in a list
 * dialog. Every pick is stored in the shared bbSrbBackBean. Its ids feed the next query, its check
 * methods gate each button, and clear() resets the stored and shown values below a changed level.
 * onCreate first requests an account name that replaces the username used by later queries. The
 * finished address is either returned to the caller through setResult or copied to the clipboard,
 * depending on the "from" extra.
 */
package com.soltalor.bld.activity.z.bbadd;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.bbadd.BBSrbBackBean;
import com.soltalor.bld.bean.bbadd.address.BBAddressWrapBean;
import com.soltalor.bld.bean.bbadd.building.BBBuildingWrapBean;
import com.soltalor.bld.bean.bbadd.device.BBDeviceWrapBean;
import com.soltalor.bld.bean.bbadd.floor.BBFloorWrapBean;
import com.soltalor.bld.bean.bbadd.region.BBRegionBean;
import com.soltalor.bld.bean.bbadd.region.BBRegionWrapBean;
import com.soltalor.bld.bean.bbadd.related.BBRelatedWrapBean;
import com.soltalor.bld.bean.bbadd.room.BBRoomWrapBean;
import com.soltalor.bld.bean.bbadd.unit.BBUnitWrapBean;
import com.soltalor.bld.bean.bbadd.zone.BBZoneWrapBean;
import com.soltalor.bld.bean.z.SrbAccountBean;
import com.soltalor.bld.bean.z.submit.AdslPreSubmitZBean;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.BBAddressService;
import com.soltalor.xhjx.XhUtils;

import retrofit2.Call;

/**
 * Screen state lives in three places: the bound views, bbSrbBackBean with the selections, and one
 * Call field per request kind, each kept only so onDestroy can cancel it.
 */
public class BroadBandAddressActivity extends BaseActivity {
    /**
     * This id comes from a different R class than every other bound view, so the layout must
     * contain a view carrying that id.
     */
    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.btn_select_region)
    Button btnSelectRegion;
    @BindView(R.id.tv_related)
    TextView tvRelated;
    @BindView(R.id.btn_select_related)
    Button btnSelectRelated;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.btn_select_address)
    Button btnSelectAddress;
    @BindView(R.id.tv_zone)
    TextView tvZone;
    @BindView(R.id.btn_select_zone)
    Button btnSelectZone;
    @BindView(R.id.tv_building)
    TextView tvBuilding;
    @BindView(R.id.btn_select_building)
    Button btnSelectBuilding;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.btn_select_unit)
    Button btnSelectUnit;
    @BindView(R.id.tv_floor)
    TextView tvFloor;
    @BindView(R.id.btn_select_floor)
    Button btnSelectFloor;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.btn_select_room)
    Button btnSelectRoom;
    @BindView(R.id.tv_address_detial)
    TextView tvAddressDetial;
    @BindView(R.id.confus)
    Button confus;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.copy)
    Button copy;
    /**
     * Intent extra holding the account passed by the two goThis overloads that take a username;
     * onCreate reads it once.
     */
    private static final String KEY_USERNAME = "key_username";
    /**
     * Created anew in each onCreate, so selections do not survive the activity being recreated;
     * every query reads its ids from here and every dialog pick writes into it.
     */
    private BBSrbBackBean bbSrbBackBean;
    private ArrayAdapter<BBRegionBean.WlcscountyBean> regionAdapter;
    /**
     * Starts as the intent extra and is replaced by the account from srbAccountCall when that call
     * returns err 0; each query sends whatever value this holds at the moment its button is
     * clicked.
     */
    private String username;
    /**
     * Each field is overwritten on every click of its button, so only the latest request of each
     * kind is held here and cancelled in onDestroy.
     */
    private Call<BBAddressWrapBean> addressCall;
    private Call<BBBuildingWrapBean> buildingCall;
    private Call<BBDeviceWrapBean> deviceCall;
    private Call<BBFloorWrapBean> floorCall;
    private Call<BBRegionWrapBean> regionCall;
    private Call<BBRelatedWrapBean> relatedBeanCallCall;
    private Call<BBRoomWrapBean> roomCall;
    private Call<SrbAccountBean> srbAccountCall;
    private Call<BBUnitWrapBean> unitCall;
    private Call<BBZoneWrapBean> zoneCall;

    /**
     * Opens the picker in return mode: "from" is "broad", so the confirm button shows and the
     * chosen address comes back to the caller's onActivityResult under requestCode.
     */
    public static void goThis(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BroadBandAddressActivity.class);
        intent.putExtra("from", "broad");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * As goThis(Activity, int), with the address handed back to the fragment's onActivityResult.
     */
    public static void goThis(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), BroadBandAddressActivity.class);
        intent.putExtra("from", "broad");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the picker in copy mode: "from" is "main", so the copy button replaces confirm and no
     * request code is attached.
     */
    public static void goThis(Context context) {
        Intent intent = new Intent(context, BroadBandAddressActivity.class);
        intent.putExtra("from", "main");
        context.startActivity(intent);
    }

    /**
     * Sets no "from" extra, so onCreate takes the non-"main" branch and shows the confirm button;
     * username becomes the starting value for queries.
     */
    public static void goThis(Activity activity, int requestCode, String username) {
        Intent intent = new Intent(activity, BroadBandAddressActivity.class);
        intent.putExtra(KEY_USERNAME, username);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started with startActivity, so no request code is attached, yet onCreate still shows the
     * confirm button because no "from" extra is set.
     */
    public static void goThis(Context context, String username) {
        Intent intent = new Intent(context, BroadBandAddressActivity.class);
        intent.putExtra(KEY_USERNAME, username);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_band_address);
        ButterKnife.bind(this);
        bbSrbBackBean = new BBSrbBackBean();
        // Only the exact string "main" selects copy mode; "broad", a missing extra or any other
        // value shows confirm instead. equals is called on the literal, so a null extra cannot
        // throw here.
        if ("main".equals(getIntent().getStringExtra("from"))) {
            copy.setVisibility(View.VISIBLE);
            confus.setVisibility(View.GONE);
        } else {
            copy.setVisibility(View.GONE);
            confus.setVisibility(View.VISIBLE);
        }
        // Null when the activity was started by an overload that puts no username; it stays the
        // query value until the account response below replaces it.
        username = getIntent().getStringExtra(KEY_USERNAME);
        showLoading();
        // Sent asynchronously while the loading indicator shows, so a select button pressed before
        // the reply arrives queries with the intent's username.
        srbAccountCall = Network.create(BBAddressService.class).getMobileAddressSrbAccount();
        srbAccountCall.enqueue(new Network.MyCallback<SrbAccountBean>() {
            @Override
            public void onSuccess(SrbAccountBean accountBean) {
                hideLoading();
                // A non-zero err shows the server's desc and leaves the intent's username in
                // place.
                if (accountBean.getErr()!=0){
                    showToast(accountBean.getDesc());
                }else {
                    username = accountBean.getAccount();
                }
            }

            @Override
            public void onFailed(String message) {
                showToast(message);
            }
        });
        initToolbar(toolBar);
    }

    /**
     * One handler for all eight select buttons. Except for region, each case first asks the
     * matching check method on bbSrbBackBean, and only its onSuccess sends the query; a refusal
     * just toasts its message. Each query takes username, regionId and countryId plus the id of
     * the level above, and the reply is shown as a list dialog. Picking a row stores it, calls
     * clear() with that level's index (county 0 up to floor 6) and shows the name with its label.
     */
    @OnClick({R.id.btn_select_region, R.id.btn_select_related, R.id.btn_select_address, R.id.btn_select_zone, R.id.btn_select_building, R.id.btn_select_unit, R.id.btn_select_floor, R.id.btn_select_room})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_select_region:
                showLoading();
                // Region is the top level, so it runs without a check and sends only the username.
                regionCall = Network.create(BBAddressService.class).searchwlcsregion(username);
                regionCall.enqueue(new Network.MyCallback<BBRegionWrapBean>() {
                    @Override
                    public void onSuccess(final BBRegionWrapBean bbRegionWrapBean) {

                        hideLoading();
                        // The region id is stored as soon as the list arrives, before any county
                        // is picked, whereas the region name is only stored once a row is tapped.
                        bbSrbBackBean.setRegionId(bbRegionWrapBean.getBbRegionBean().getWlcsregionID());

                        // ArrayAdapter renders each county with its toString(), and this
                        // constructor needs item_spinner to be a layout whose root is a TextView.
                        regionAdapter = new ArrayAdapter<>(BroadBandAddressActivity.this,
                                R.layout.item_spinner,
                                bbRegionWrapBean.getBbRegionBean().getWlcscounty());
                        new AlertDialog
                                .Builder(BroadBandAddressActivity.this)
                                .setTitle("区列表")
                                .setAdapter(regionAdapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        bbSrbBackBean.setRegionName(bbRegionWrapBean.getBbRegionBean().getWlcsregionName());
                                        // which indexes the same list the adapter was built from,
                                        // so get(which) returns the tapped county.
                                        bbSrbBackBean.setWlcscountyBean(bbRegionWrapBean.getBbRegionBean().getWlcscounty().get(which));
                                        // Runs after the county is stored, so the township level
                                        // and everything below it are reset; picking the same
                                        // county again resets them too.
                                        clear(0);
                                        XhUtils.setInfo(tvRegion, bbSrbBackBean.getWlcscountyBean().getWlcscountyName(), "区");
                                    }
                                })
                                .create()
                                .show();
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast(message);
                    }
                });
                break;
            case R.id.btn_select_related:
                // checkRelatedCall decides whether the township query may run; on refusal only its
                // message is toasted, and since showLoading has not been called no indicator is
                // left showing.
                bbSrbBackBean.checkRelatedCall(new AdslPreSubmitZBean.OnCheckCallBack() {
                    @Override
                    public void onSuccess() {
                        showLoading();
                        // The township list is narrowed by the region and country ids held in
                        // bbSrbBackBean.
                        relatedBeanCallCall = Network.create(BBAddressService.class).searchrelated(username,
                                bbSrbBackBean.getRegionId(), bbSrbBackBean.getCountryId());
                        relatedBeanCallCall.enqueue(new Network.MyCallback<BBRelatedWrapBean>() {
                            @Override
                            public void onSuccess(final BBRelatedWrapBean bbRelatedWrapBean) {
                                hideLoading();
                                // Raw ArrayAdapter type; rows again show each item's toString().
                                ArrayAdapter adapter = new ArrayAdapter<>(BroadBandAddressActivity.this,
                                        R.layout.item_spinner,
                                        bbRelatedWrapBean.getBbRelatedBean());
                                new AlertDialog.Builder(BroadBandAddressActivity.this)
                                        .setTitle("乡镇/街道列表")
                                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Stored before clear(1), which hides road, zone,
                                                // building, unit, floor and room, six views in all.
                                                bbSrbBackBean.setBbRelatedBean(bbRelatedWrapBean.getBbRelatedBean().get(which));
                                                clear(1);
                                                XhUtils.setInfo(tvRelated, bbSrbBackBean.getBbRelatedBean().getAddress_name(), "乡镇/街道");
                                            }
                                        })
                                        .create()
                                        .show();
                            }

                            @Override
                            public void onFailed(String message) {
                                showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast(message);
                    }
                });
                break;
            case R.id.btn_select_address:
                bbSrbBackBean.checkAddressCall(new AdslPreSubmitZBean.OnCheckCallBack() {
                    @Override
                    public void onSuccess() {
                        showLoading();
                        // Adds the town id to the region and country ids, so this list depends on
                        // the township picked above.
                        addressCall = Network.create(BBAddressService.class).searchaddress(username,
                                bbSrbBackBean.getRegionId(), bbSrbBackBean.getCountryId(), bbSrbBackBean.getTownId());
                        addressCall.enqueue(new Network.MyCallback<BBAddressWrapBean>() {
                            @Override
                            public void onSuccess(final BBAddressWrapBean bbAddressWrapBean) {
                                hideLoading();
                                ArrayAdapter adapter = new ArrayAdapter<>(BroadBandAddressActivity.this,
                                        R.layout.item_spinner,
                                        bbAddressWrapBean.getBbAddressBean());
                                new AlertDialog.Builder(BroadBandAddressActivity.this)
                                        .setTitle("路/巷/行政村列表")
                                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Stored before clear(2), so only the levels from
                                                // zone downward are reset.
                                                bbSrbBackBean.setBbAddressBean(bbAddressWrapBean.getBbAddressBean().get(which));
                                                clear(2);
                                                XhUtils.setInfo(tvAddress, bbSrbBackBean.getBbAddressBean().getAddress_name(), "路/巷/行政村");
                                            }
                                        })
                                        .create()
                                        .show();
                            }

                            @Override
                            public void onFailed(String message) {
                                showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast(message);
                    }
                });
                break;
            case R.id.btn_select_zone:
                bbSrbBackBean.checkZoneCall(new AdslPreSubmitZBean.OnCheckCallBack() {
                    @Override
                    public void onSuccess() {
                        showLoading();
                        // Four ids now: region, country, town and the road id from the previous
                        // pick.
                        zoneCall = Network.create(BBAddressService.class).searchzone(username,
                                bbSrbBackBean.getRegionId(), bbSrbBackBean.getCountryId(), bbSrbBackBean.getTownId(), bbSrbBackBean.getRoadId());
                        zoneCall.enqueue(new Network.MyCallback<BBZoneWrapBean>() {
                            @Override
                            public void onSuccess(final BBZoneWrapBean bbZoneWrapBean) {
                                hideLoading();
                                ArrayAdapter adapter = new ArrayAdapter<>(BroadBandAddressActivity.this,
                                        R.layout.item_spinner,
                                        bbZoneWrapBean.getBbZoneBean());
                                new AlertDialog.Builder(BroadBandAddressActivity.this)
                                        .setTitle("小区列表")
                                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // clear(3) resets building, unit, floor and room.
                                                bbSrbBackBean.setBbZoneBean(bbZoneWrapBean.getBbZoneBean().get(which));
                                                clear(3);
                                                XhUtils.setInfo(tvZone, bbSrbBackBean.getBbZoneBean().getZoneName(), "小区");
                                            }
                                        })
                                        .create()
                                        .show();
                            }

                            @Override
                            public void onFailed(String message) {
                                showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast(message);
                    }
                });
                break;
            case R.id.btn_select_building:
                bbSrbBackBean.checkBuildingCall(new AdslPreSubmitZBean.OnCheckCallBack() {
                    @Override
                    public void onSuccess() {
                        showLoading();
                        // Unlike the upper levels, the building query leaves out the town and road
                        // ids and sends only region, country and the zone id.
                        buildingCall = Network.create(BBAddressService.class).searchBuilding(username,
                                bbSrbBackBean.getRegionId(), bbSrbBackBean.getCountryId(), bbSrbBackBean.getZoneId());
                        buildingCall.enqueue(new Network.MyCallback<BBBuildingWrapBean>() {
                            @Override
                            public void onSuccess(final BBBuildingWrapBean bbBuildingWrapBean) {
                                hideLoading();
                                ArrayAdapter adapter = new ArrayAdapter<>(BroadBandAddressActivity.this,
                                        R.layout.item_spinner,
                                        bbBuildingWrapBean.getBbBuildingBean());
                                new AlertDialog.Builder(BroadBandAddressActivity.this)
                                        .setTitle("楼号列表")
                                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // clear(4) resets unit, floor and room.
                                                bbSrbBackBean.setBbBuildingBean(bbBuildingWrapBean.getBbBuildingBean().get(which));
                                                clear(4);
                                                XhUtils.setInfo(tvBuilding, bbSrbBackBean.getBbBuildingBean().getAddress_name(), "楼号");
                                            }
                                        })
                                        .create()
                                        .show();
                            }

                            @Override
                            public void onFailed(String message) {
                                showToast(message);
                            }
                        });

                    }

                    @Override
                    public void onFailed(String message) {
                        showToast(message);
                    }
                });
                break;
            case R.id.btn_select_unit:
                bbSrbBackBean.checkUnitCall(new AdslPreSubmitZBean.OnCheckCallBack() {
                    @Override
                    public void onSuccess() {
                        showLoading();
                        // Narrowed by the building id alone besides region and country; town, road
                        // and zone ids are not sent.
                        unitCall = Network.create(BBAddressService.class).searchUnit(username,
                                bbSrbBackBean.getRegionId(), bbSrbBackBean.getCountryId(), bbSrbBackBean.getBuildingId());
                        unitCall.enqueue(new Network.MyCallback<BBUnitWrapBean>() {
                            @Override
                            public void onSuccess(final BBUnitWrapBean bbUnitWrapBean) {
                                hideLoading();
                                ArrayAdapter adapter = new ArrayAdapter<>(BroadBandAddressActivity.this,
                                        R.layout.item_spinner,
                                        bbUnitWrapBean.getBbUnitBean());
                                new AlertDialog.Builder(BroadBandAddressActivity.this)
                                        .setTitle("单元列表")
                                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // clear(5) resets floor and room.
                                                bbSrbBackBean.setBbUnitBean(bbUnitWrapBean.getBbUnitBean().get(which));
                                                clear(5);
                                                XhUtils.setInfo(tvUnit, bbSrbBackBean.getBbUnitBean().getAddress_name(), "单元");
                                            }
                                        })
                                        .create()
                                        .show();
                            }

                            @Override
                            public void onFailed(String message) {
                                showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast(message);
                    }
                });
                break;
            case R.id.btn_select_floor:
                bbSrbBackBean.checkFloorCall(new AdslPreSubmitZBean.OnCheckCallBack() {
                    @Override
                    public void onSuccess() {
                        showLoading();
                        // Narrowed by the unit id besides region and country.
                        floorCall = Network.create(BBAddressService.class).searchFloor(username,
                                bbSrbBackBean.getRegionId(), bbSrbBackBean.getCountryId(), bbSrbBackBean.getUnitId());
                        floorCall.enqueue(new Network.MyCallback<BBFloorWrapBean>() {
                            @Override
                            public void onSuccess(final BBFloorWrapBean bbFloorWrapBean) {
                                hideLoading();
                                ArrayAdapter adapter = new ArrayAdapter<>(BroadBandAddressActivity.this,
                                        R.layout.item_spinner,
                                        bbFloorWrapBean.getBbFloorBean());
                                new AlertDialog.Builder(BroadBandAddressActivity.this)
                                        .setTitle("楼层列表")
                                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // clear(6) resets only the room.
                                                bbSrbBackBean.setBbFloorBean(bbFloorWrapBean.getBbFloorBean().get(which));
                                                clear(6);
                                                XhUtils.setInfo(tvFloor, bbSrbBackBean.getBbFloorBean().getAddress_name(), "楼层");
                                            }
                                        })
                                        .create()
                                        .show();
                            }

                            @Override
                            public void onFailed(String message) {
                                showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast(message);
                    }
                });
                break;
            case R.id.btn_select_room:
                bbSrbBackBean.checkRoomCall(new AdslPreSubmitZBean.OnCheckCallBack() {
                    @Override
                    public void onSuccess() {
                        showLoading();
                        // Narrowed by the floor id; this reply's list is read through
                        // getBbRoomBeanList, unlike the getters of the other levels.
                        roomCall = Network.create(BBAddressService.class).searchRoom(username,
                                bbSrbBackBean.getRegionId(), bbSrbBackBean.getCountryId(), bbSrbBackBean.getFloorId());
                        roomCall.enqueue(new Network.MyCallback<BBRoomWrapBean>() {
                            @Override
                            public void onSuccess(final BBRoomWrapBean bbRoomWrapBean) {
                                hideLoading();
                                ArrayAdapter adapter = new ArrayAdapter<>(BroadBandAddressActivity.this,
                                        R.layout.item_spinner,
                                        bbRoomWrapBean.getBbRoomBeanList());
                                new AlertDialog.Builder(BroadBandAddressActivity.this)
                                        .setTitle("房间列表")
                                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Room is the last level, so no clear() runs and
                                                // nothing below is reset.
                                                bbSrbBackBean.setBbRoomBean(bbRoomWrapBean.getBbRoomBeanList().get(which));
                                                XhUtils.setInfo(tvRoom, bbSrbBackBean.getBbRoomBean().getAddress_name(), "房间号");
                                                // Shows getAddress() from bbSrbBackBean under the
                                                // label "地址"; the same getter supplies the string
                                                // that confirm returns and copy puts on the
                                                // clipboard.
                                                XhUtils.setInfo(tvAddressDetial, bbSrbBackBean.getAddress(), "地址");
                                            }
                                        })
                                        .create()
                                        .show();
                            }

                            @Override
                            public void onFailed(String message) {
                                showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast(message);
                    }
                });
                break;
        }
    }

    /**
     * The bean and clearView receive the same key, so both follow one numbering of levels: 0 for
     * county, 1 township, 2 road, 3 zone, 4 building, 5 unit, 6 floor.
     */
    private void clear(int key) {
        bbSrbBackBean.clear(key);
        clearView(key);
    }

    // Falls through on purpose: hides every level below the one that changed
    private void clearView(int key) {
        // Example: key 3 (a zone was picked) enters at case 3 and falls through 4, 5 and 6, hiding
        // building, unit, floor and room, four views, while zone and every level above stay
        // visible. Key 0 hides all six views from township to room; key 6 hides only the room.
        switch (key) {
            case 0:
                tvRelated.setVisibility(View.GONE);
            case 1:
                tvAddress.setVisibility(View.GONE);
            case 2:
                tvZone.setVisibility(View.GONE);
            case 3:
                tvBuilding.setVisibility(View.GONE);
            case 4:
                tvUnit.setVisibility(View.GONE);
            case 5:
                tvFloor.setVisibility(View.GONE);
            case 6:
                tvRoom.setVisibility(View.GONE);
            // Keys outside 0 to 6 land here and hide nothing.
            default:
                break;
        }
    }

    /**
     * The no-argument overload, bound only to the copy button, which onCreate shows in "main"
     * mode.
     */
    @OnClick(R.id.copy)
    public void onViewClicked() {
        // Gated by the same room check as the room query and confirm; on refusal the check's
        // message is shown and nothing is copied.
        bbSrbBackBean.checkRoomCall(new AdslPreSubmitZBean.OnCheckCallBack() {
            @Override
            public void onSuccess() {
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Puts getAddress() on the clipboard as plain text under the label "账号".
                clip.setPrimaryClip(ClipData.newPlainText("账号", bbSrbBackBean.getAddress()));
                showToast("已保存到剪切板");
            }

            @Override
            public void onFailed(String message) {
                showToast(message);
            }
        });
    }


    /**
     * Cancels every request kind that was created in this instance; a null field means that button
     * was never used or its check never passed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (regionCall != null) {
            regionCall.cancel();
        }
        if (relatedBeanCallCall != null) {
            relatedBeanCallCall.cancel();
        }
        if (addressCall != null) {
            addressCall.cancel();
        }
        if (zoneCall != null) {
            zoneCall.cancel();
        }
        if (buildingCall != null) {
            buildingCall.cancel();
        }
        if (unitCall != null) {
            unitCall.cancel();
        }
        if (floorCall != null) {
            floorCall.cancel();
        }
        if (roomCall != null) {
            roomCall.cancel();
        }
        // The account request is created unconditionally in onCreate, so this field is set
        // whenever onCreate ran to that point.
        if (srbAccountCall !=null){
            srbAccountCall.cancel();
        }
    }

    /**
     * Bound to the confirm button, which onCreate shows whenever "from" is not "main".
     */
    @OnClick(R.id.confus)
    public void onConfus() {
        // Returns only when the room check passes; otherwise its message is toasted and the screen
        // stays open.
        bbSrbBackBean.checkRoomCall(new AdslPreSubmitZBean.OnCheckCallBack() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                // The caller reads the chosen address from the "address_name" extra.
                intent.putExtra("address_name", bbSrbBackBean.getAddress());
                // RESULT_OK together with the intent, followed by finish(), delivers the address
                // to whichever activity or fragment started this one for a result.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(String message) {
                showToast(message);
            }
        });
    }
}
