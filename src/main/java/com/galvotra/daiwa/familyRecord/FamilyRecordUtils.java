/*
 * Drives a baby-record screen for one of six measurement kinds fixed at construction: every public
 * method switches on that kind to pick the matching BabyApi endpoint, list adapter, title and
 * value label. Loading starts in getRecords, which shows a wait dialog and enqueues a fetch. The
 * fetch callbacks close the dialog and either fill the shared adapter or show the placeholder
 * layout with an error code. Adding goes through addRecord, which parses the typed text and
 * reports the server reply to the AddRecordCallback. setFakeLayout and getAdapter must both have
 * been called before any fetch reply arrives, since the reply handlers dereference fakeLayout and
 * adapter.
 */
package com.galvotra.daiwa.familyRecord;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvotra.daiwa.familyRecord.headCir.HeadCirRecordsAdapter;
import com.galvotra.daiwa.familyRecord.height.HeightRecordsAdapter;
import com.galvotra.daiwa.familyRecord.milkBulk.MilkRecordsAdapter;
import com.galvotra.daiwa.familyRecord.temperature.TemperatureRecordsAdapter;
import com.galvotra.daiwa.familyRecord.waterBulk.WaterRecordsAdapter;
import com.galvotra.daiwa.familyRecord.weight.WeightRecordsAdapter;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.AddBabyHeadCirResult;
import com.galvotra.daiwa.lib.net.result.AddBabyHeightResult;
import com.galvotra.daiwa.lib.net.result.AddBabyMilkResult;
import com.galvotra.daiwa.lib.net.result.AddBabyWeightResult;
import com.galvotra.daiwa.lib.net.result.BabyHeadLengthResult;
import com.galvotra.daiwa.lib.net.result.BabyHeightListResult;
import com.galvotra.daiwa.lib.net.result.BabyMilkResult;
import com.galvotra.daiwa.lib.net.result.BabyTempListResult;
import com.galvotra.daiwa.lib.net.result.BabyWeightListResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.lite.R;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class FamilyRecordUtils {
    /**
     * One of the RecordType constants, fixed for the object's life, and it selects the branch in
     * every switch below. A value outside the six falls through each switch, so nothing is fetched
     * or added and the getters return null.
     */
    private int recordType;
    /**
     * Created lazily by getAdapter and then reused; fetch replies write into it, so it must exist
     * before a reply lands.
     */
    private BaseFamilyRecordAdapter adapter;
    /**
     * Views found inside fakeLayout by setFakeLayout; fakeLayoutShow rewrites the button and hint
     * text for each error code.
     */
    private Button fakeButton;
    private TextView fakeText;
    private View fakeLayout;
    /**
     * Last code passed to fakeLayoutShow, 0 until one has been shown. fakeLayoutDismiss leaves it
     * unchanged, so it still holds the previous code while the list is visible.
     */
    private int errorCode;
    /**
     * Read when an add reply arrives, not when addRecord is called, so a callback set after
     * addRecord but before the reply still receives it. While it is null, replies are dropped.
     */
    private AddRecordCallback addRecordCallback;

    public FamilyRecordUtils(@RecordType int recordType) {
        this.recordType = recordType;
    }

    /**
     * Looks up the button and hint by id inside the given layout, so the layout must contain
     * fake_layout_button and error_hint or those fields stay null and fakeLayoutShow fails on them
     * later.
     */
    public void setFakeLayout(View fakeLayout) {
        this.fakeLayout = fakeLayout;
        fakeButton = (Button) fakeLayout.findViewById(R.id.fake_layout_button);
        fakeText = (TextView) fakeLayout.findViewById(R.id.error_hint);
    }

    public void setAddRecordCallback(AddRecordCallback callback) {
        this.addRecordCallback = callback;
    }

    /**
     * Tells the screen which placeholder was shown last: a network error (ERROR_NET) or an empty
     * list (ERROR_NO_DATA).
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Shows a wait dialog and starts one asynchronous fetch. The success or failure handler of
     * that fetch closes the dialog, not this method. The context is used only for the dialog.
     */
    public void getRecords(Activity context, long babyUid) {
        PromptUtils.showWaitDialog(context, com.galvotra.daiwa.R.string.loading);
        switch (recordType) {
            case TEMPERATURE_RECORD:
                getTemperatureRecord(babyUid);
                break;
            case MILK_BULK_RECORD:
                getMilkBulkRecord(babyUid);
                break;
            case HEIGHT_RECORD:
                getHeightRecord(babyUid);
                break;
            case WEIGHT_RECORD:
                getWeightRecord(babyUid);
                break;
            case HEAD_CIR_RECORD:
                getHeadCirRecord(babyUid);
                break;
            case WATER_BULK_RECORD:
                getWaterBulkRecord(babyUid);
                break;
        }
    }

    /**
     * Returns the same adapter on every call once built, so the adapter keeps the context from the
     * first call. Returns null if recordType is none of the six kinds.
     */
    public @Nullable
    BaseFamilyRecordAdapter getAdapter(Context context) {
        if (adapter == null) {
            switch (recordType) {
                case TEMPERATURE_RECORD:
                    adapter = new TemperatureRecordsAdapter(context);
                    break;
                case MILK_BULK_RECORD:
                    adapter = new MilkRecordsAdapter(context);
                    break;
                case HEIGHT_RECORD:
                    adapter = new HeightRecordsAdapter(context);
                    break;
                case WEIGHT_RECORD:
                    adapter = new WeightRecordsAdapter(context);
                    break;
                case HEAD_CIR_RECORD:
                    adapter = new HeadCirRecordsAdapter(context);
                    break;
                case WATER_BULK_RECORD:
                    adapter = new WaterRecordsAdapter(context);
                    break;
            }
        }
        return adapter;
    }

    /**
     * value is parsed as a double only for temperature and as an int for every other kind, so
     * "36.5" works for temperature, but "36.5" as a height throws NumberFormatException. That
     * exception is caught and only printed: no request is sent and neither callback method is
     * called.
     */
    public void addRecord(long babyUid, String value, long time) {
        try {
            switch (recordType) {
                case MILK_BULK_RECORD:
                    addMilkBulkRecord(babyUid, Integer.parseInt(value), time);
                    break;
                case TEMPERATURE_RECORD:
                    addTemperatureRecord(babyUid, Double.parseDouble(value), time);
                    break;
                case HEIGHT_RECORD:
                    addHeightRecord(babyUid, Integer.parseInt(value), time);
                    break;
                case WEIGHT_RECORD:
                    addWeightRecord(babyUid, Integer.parseInt(value), time);
                    break;
                case HEAD_CIR_RECORD:
                    addHeadCirRecord(babyUid, Integer.parseInt(value), time);
                    break;
                case WATER_BULK_RECORD:
                    addWaterBulkRecord(babyUid, Integer.parseInt(value), time);
                    break;
            }
        } catch (ClassCastException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the localized record title, or null for a recordType outside the six kinds.
     */
    public @Nullable
    String getTitleStr(Context context) {
        String title = null;
        switch (recordType) {
            case MILK_BULK_RECORD:
                title = context.getString(com.galvotra.daiwa.R.string.milk_bulk_record);
                break;
            case TEMPERATURE_RECORD:
                title = context.getString(com.galvotra.daiwa.R.string.temperature_record);
                break;
            case HEIGHT_RECORD:
                title = context.getString(com.galvotra.daiwa.R.string.height_record);
                break;
            case WEIGHT_RECORD:
                title = context.getString(com.galvotra.daiwa.R.string.weight_record);
                break;
            case HEAD_CIR_RECORD:
                title = context.getString(com.galvotra.daiwa.R.string.head_cir_record);
                break;
            case WATER_BULK_RECORD:
                title = context.getString(com.galvotra.daiwa.R.string.water_bulk_record);
                break;
        }
        return title;
    }

    /**
     * Same null rule as getTitleStr, but supplies the label for the measured value rather than the
     * screen title.
     */
    public @Nullable
    String getValueName(Context context) {
        String name = null;
        switch (recordType) {
            case MILK_BULK_RECORD:
                name = context.getString(com.galvotra.daiwa.R.string.milk_bulk);
                break;
            case TEMPERATURE_RECORD:
                name = context.getString(com.galvotra.daiwa.R.string.temp);
                break;
            case HEIGHT_RECORD:
                name = context.getString(com.galvotra.daiwa.R.string.current_height);
                break;
            case WEIGHT_RECORD:
                name = context.getString(com.galvotra.daiwa.R.string.current_weight);
                break;
            case HEAD_CIR_RECORD:
                name = context.getString(com.galvotra.daiwa.R.string.current_head_cir);
                break;
            case WATER_BULK_RECORD:
                name = context.getString(com.galvotra.daiwa.R.string.water_bulk);
                break;
        }
        return name;
    }

    /**
     * Hides the placeholder so the list behind it shows; requires setFakeLayout to have run.
     */
    private void fakeLayoutDismiss() {
        fakeLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the code for getErrorCode before showing the placeholder. ERROR_NET pairs the network
     * hint with a refresh button; ERROR_NO_DATA pairs the empty-list hint with an add-record
     * button. Any other code shows the layout with whatever texts it already had.
     */
    private void fakeLayoutShow(int code) {
        this.errorCode = code;
        fakeLayout.setVisibility(View.VISIBLE);
        switch (code) {
            case ERROR_NET:
                fakeText.setText(com.galvotra.daiwa.R.string.error_net);
                fakeButton.setText(com.galvotra.daiwa.R.string.refresh);
                break;
            case ERROR_NO_DATA:
                fakeText.setText(com.galvotra.daiwa.R.string.error_no_record);
                fakeButton.setText(com.galvotra.daiwa.R.string.add_record);
                break;
        }
    }

    /**
     * The milk list goes straight to setRecords, without the per-day collapsing used for heights,
     * weights and head lengths.
     */
    private void getMilkBulkRecord(long babyUid) {
        BabyApi.milks(UserInfoUtils.getAccessToken(), babyUid).enqueue(new RequestCallback<BabyMilkResult>() {
            @Override
            public void onRequestSucceed(BabyMilkResult result) {
                setRecords(result.getData());
            }

            @Override
            public void onRequestFail(BabyMilkResult result) {
                requestFail();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    private void getTemperatureRecord(long babyUid) {
        BabyApi.bts(UserInfoUtils.getAccessToken(), babyUid).enqueue(new RequestCallback<BabyTempListResult>() {
            @Override
            public void onRequestSucceed(BabyTempListResult result) {
                setRecords(result.getData());
            }

            @Override
            public void onRequestFail(BabyTempListResult result) {
                requestFail();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Heights are collapsed so that only the last entry of each run of equal days reaches the
     * adapter.
     */
    private void getHeightRecord(long babyUid) {
        BabyApi.heights(UserInfoUtils.getAccessToken(), babyUid).enqueue(new RequestCallback<BabyHeightListResult>() {
            @Override
            public void onRequestSucceed(BabyHeightListResult result) {
                // The first pass hands the collapsed list to setRecords, which also closes the
                // dialog and toggles the placeholder. The block below then repeats the same
                // collapse and writes the result to the adapter again.
                if (result.getData() != null && result.getData().getHeights() != null) {
                    int previousDay = 0;
                    // keep only the last record of each day
                    List<BabyHeightListResult.Height> temp = new ArrayList<>();
                    for (BabyHeightListResult.Height height : result.getData().getHeights()) {
                        // Only consecutive records with the same day merge: days 3,3,4,3 give
                        // [second 3, 4, last 3]. The temp.size() guard makes a first record with
                        // day 0 get added, even though previousDay also starts at 0.
                        if (previousDay == height.getDay() && temp.size() > 0) {
                            temp.set(temp.size() - 1, height);
                        } else {
                            temp.add(height);
                        }
                        previousDay = height.getDay();
                    }
                    setRecords(temp);
                }
                PromptUtils.dismissWaitDialog();
                // Also covers the null-data case that the first block skips, showing
                // ERROR_NO_DATA.
                if (result.getData() != null && !SystemUtils.isListEmpty(result.getData().getHeights())) {
                    fakeLayoutDismiss();
                    int previousDay = 0;
                    List<BabyHeightListResult.Height> temp = new ArrayList<>();
                    for (BabyHeightListResult.Height height : result.getData().getHeights()) {
                        if (previousDay == height.getDay() && temp.size() > 0) {
                            temp.set(temp.size() - 1, height);
                        } else {
                            temp.add(height);
                        }
                        previousDay = height.getDay();
                    }
                    adapter.setRecords(temp);
                } else {
                    fakeLayoutShow(ERROR_NO_DATA);
                }
            }

            @Override
            public void onRequestFail(BabyHeightListResult result) {
                requestFail();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Same per-day collapse as heights, but done inline, so this handler bypasses setRecords and
     * drives the dialog, placeholder and adapter itself.
     */
    private void getWeightRecord(long babyUid) {
        BabyApi.weights(UserInfoUtils.getAccessToken(), babyUid).enqueue(new RequestCallback<BabyWeightListResult>() {
            @Override
            public void onRequestSucceed(BabyWeightListResult result) {
                PromptUtils.dismissWaitDialog();
                if (result.getData() != null && !SystemUtils.isListEmpty(result.getData().getWeights())) {
                    fakeLayoutDismiss();
                    // For example, days 1,2,2 yield two entries: the day-1 weight and the later
                    // day-2 weight.
                    int previousDay = 0;
                    List<BabyWeightListResult.Weight> temp = new ArrayList<>();
                    for (BabyWeightListResult.Weight Weight : result.getData().getWeights()) {
                        if (previousDay == Weight.getDay() && temp.size() > 0) {
                            temp.set(temp.size() - 1, Weight);
                        } else {
                            temp.add(Weight);
                        }
                        previousDay = Weight.getDay();
                    }
                    adapter.setRecords(temp);
                } else {
                    fakeLayoutShow(ERROR_NO_DATA);
                }
            }

            @Override
            public void onRequestFail(BabyWeightListResult result) {
                requestFail();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Head-length entries come from getValue() and get the same consecutive-day collapse; days
     * 5,5,5 reduce to just the third record.
     */
    private void getHeadCirRecord(long babyUid) {
        BabyApi.headLengths(UserInfoUtils.getAccessToken(), babyUid).enqueue(new RequestCallback<BabyHeadLengthResult>() {
            @Override
            public void onRequestSucceed(BabyHeadLengthResult result) {
                PromptUtils.dismissWaitDialog();
                if (result.getData() != null && !SystemUtils.isListEmpty(result.getData().getValue())) {
                    fakeLayoutDismiss();
                    int previousDay = 0;
                    List<BabyHeadLengthResult.Value> temp = new ArrayList<>();
                    for (BabyHeadLengthResult.Value value : result.getData().getValue()) {
                        if (previousDay == value.getDay() && temp.size() > 0) {
                            temp.set(temp.size() - 1, value);
                        } else {
                            temp.add(value);
                        }
                        previousDay = value.getDay();
                    }
                    adapter.setRecords(temp);
                } else {
                    fakeLayoutShow(ERROR_NO_DATA);
                }
            }

            @Override
            public void onRequestFail(BabyHeadLengthResult result) {
                requestFail();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Water uses its own endpoint but the milk result type, so its data goes through setRecords
     * just like milk.
     */
    private void getWaterBulkRecord(long babyUid) {
        BabyApi.waters(UserInfoUtils.getAccessToken(), babyUid).enqueue(new RequestCallback<BabyMilkResult>() {
            @Override
            public void onRequestSucceed(BabyMilkResult result) {
                setRecords(result.getData());
            }

            @Override
            public void onRequestFail(BabyMilkResult result) {
                requestFail();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * bulk is the int parsed by addRecord. On success the inner list from
     * result.getData().getData() is passed on, which relies on the reply carrying a data object.
     */
    private void addMilkBulkRecord(long babyUid, int bulk, long time) {
        BabyApi.milk(UserInfoUtils.getAccessToken(), babyUid, bulk, time).enqueue(new RequestCallback<AddBabyMilkResult>() {
            @Override
            public void onRequestSucceed(AddBabyMilkResult result) {
                if (addRecordCallback != null) {
                    addRecordCallback.addRecordSuccess(result.getData().getData());
                }
            }

            @Override
            public void onRequestFail(AddBabyMilkResult result) {
                if (addRecordCallback != null) {
                    addRecordCallback.addRecordFail(result.getMsg());
                }
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Unlike the other adds, the temperature reply is a list result, and its getData() is handed
     * over without a further unwrapping level.
     */
    private void addTemperatureRecord(long babyUid, double temp, long time) {
        BabyApi.bt(UserInfoUtils.getAccessToken(), babyUid, temp, time).enqueue(new RequestCallback<BabyTempListResult>() {
            @Override
            public void onRequestSucceed(BabyTempListResult result) {
                if (addRecordCallback != null) {
                    addRecordCallback.addRecordSuccess(result.getData());
                }
            }

            @Override
            public void onRequestFail(BabyTempListResult result) {
                if (addRecordCallback != null) {
                    addRecordCallback.addRecordFail(result.getMsg());
                }
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Success unwraps two data levels and then the heights list.
     */
    private void addHeightRecord(long babyUid, int height, long time) {
        BabyApi.height(UserInfoUtils.getAccessToken(), babyUid, height, time).enqueue(new RequestCallback<AddBabyHeightResult>() {
            @Override
            public void onRequestSucceed(AddBabyHeightResult result) {
                if (addRecordCallback != null) {
                    addRecordCallback.addRecordSuccess(result.getData().getData().getHeights());
                }
            }

            @Override
            public void onRequestFail(AddBabyHeightResult result) {
                if (addRecordCallback != null) {
                    addRecordCallback.addRecordFail(result.getMsg());
                }
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Mirrors addHeightRecord, passing on the weights list from the nested reply.
     */
    private void addWeightRecord(long babyUid, int weight, long time) {
        BabyApi.weight(UserInfoUtils.getAccessToken(), babyUid, weight, time).enqueue(new RequestCallback<AddBabyWeightResult>() {
            @Override
            public void onRequestSucceed(AddBabyWeightResult result) {
                if (addRecordCallback != null) {
                    addRecordCallback.addRecordSuccess(result.getData().getData().getWeights());
                }
            }

            @Override
            public void onRequestFail(AddBabyWeightResult result) {
                if (addRecordCallback != null) {
                    addRecordCallback.addRecordFail(result.getMsg());
                }
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Passes on the getValue() list of the nested reply.
     */
    private void addHeadCirRecord(long babyUid, int headCir, long time) {
        BabyApi.headLength(UserInfoUtils.getAccessToken(), babyUid, headCir, time).enqueue(new RequestCallback<AddBabyHeadCirResult>() {
            @Override
            public void onRequestSucceed(AddBabyHeadCirResult result) {
                if (addRecordCallback != null) {
                    addRecordCallback.addRecordSuccess(result.getData().getData().getValue());
                }
            }

            @Override
            public void onRequestFail(AddBabyHeadCirResult result) {
                if (addRecordCallback != null) {
                    addRecordCallback.addRecordFail(result.getMsg());
                }
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Shares AddBabyMilkResult with milk, so success unwraps the same two data levels.
     */
    private void addWaterBulkRecord(long babyUid, int bulk, long time) {
        BabyApi.water(UserInfoUtils.getAccessToken(), babyUid, bulk, time).enqueue(new RequestCallback<AddBabyMilkResult>() {
            @Override
            public void onRequestSucceed(AddBabyMilkResult result) {
                if (addRecordCallback != null) {
                    addRecordCallback.addRecordSuccess(result.getData().getData());
                }
            }

            @Override
            public void onRequestFail(AddBabyMilkResult result) {
                if (addRecordCallback != null) {
                    addRecordCallback.addRecordFail(result.getMsg());
                }
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Common finish for fetches that need no reshaping: closes the dialog, then either hides the
     * placeholder and fills the adapter, or shows ERROR_NO_DATA when SystemUtils.isListEmpty
     * reports the list empty. getAdapter and setFakeLayout must already have been called.
     */
    public void setRecords(List<?> list) {
        PromptUtils.dismissWaitDialog();
        if (!SystemUtils.isListEmpty(list)) {
            fakeLayoutDismiss();
            adapter.setRecords(list);
        } else {
            fakeLayoutShow(ERROR_NO_DATA);
        }
    }

    /**
     * Failure path for every fetch: closes the dialog and shows ERROR_NET, whose button reads
     * refresh.
     */
    private void requestFail() {
        PromptUtils.dismissWaitDialog();
        fakeLayoutShow(ERROR_NET);
    }

    /**
     * Values named by the RecordType annotation. They are plain ints, and an IntDef with SOURCE
     * retention is checked only by lint, never at run time.
     */
    public static final int MILK_BULK_RECORD = 0;
    public static final int TEMPERATURE_RECORD = 1;
    public static final int HEIGHT_RECORD = 2;
    public static final int WEIGHT_RECORD = 3;
    public static final int HEAD_CIR_RECORD = 4;
    public static final int WATER_BULK_RECORD = 5;

    @IntDef({MILK_BULK_RECORD, TEMPERATURE_RECORD, HEIGHT_RECORD, WEIGHT_RECORD, HEAD_CIR_RECORD, WATER_BULK_RECORD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordType {
    }

    /**
     * Codes for fakeLayoutShow. Neither is 0, so an errorCode of 0 means no placeholder has been
     * shown yet.
     */
    public static final int ERROR_NET = 1;
    public static final int ERROR_NO_DATA = 2;

    /**
     * Receives the outcome of addRecord: the list unwrapped from the server reply on success, or
     * the server message on failure.
     */
    public interface AddRecordCallback {
        void addRecordSuccess(List<?> list);

        void addRecordFail(String msg);
    }

    /**
     * Reports a chosen record by its position together with its value as text.
     */
    public interface SelectRecordCallback {
        void selectRecord(int position, String value);
    }
}
