/*
 * Holds six fixed reference tables of minimum, maximum and average values: height, weight and head
 * circumference, each in a boy and a girl variant. It hands out the three tables that match the
 * sex given at construction. The constructor builds all six lists through init(), so each getter
 * only picks one of a pair. Each list holds twelve RecordStandardData entries in a fixed order,
 * and callers read them by position.
 */
package com.galvotra.daiwa.view.controler;

import java.util.ArrayList;
import java.util.List;

public class RecordStandard {
    private List<RecordStandardData> mBoyHeightStandard;
    private List<RecordStandardData> mGirlHeightStandard;
    private List<RecordStandardData> mBoyWeightStandard;
    private List<RecordStandardData> mGirlWeightStandard;
    private List<RecordStandardData> mBoyHeadCirStandard;
    private List<RecordStandardData> mGirlHeadCirStandard;

    /**
     * A value of 1 selects the boy tables; every other value, including 0, selects the girl
     * tables.
     */
    private int mSex;

    public RecordStandard(int sex){
        mSex=sex;
        init();
    }

    /**
     * Returns the stored list itself rather than a new one, so a caller that changes it changes
     * what later calls return.
     */
    public List<RecordStandardData> getHeightStandard(){
        return mSex==1?mBoyHeightStandard:mGirlHeightStandard;
    }

    public List<RecordStandardData> getWeightStandard(){
        return mSex==1?mBoyWeightStandard:mGirlWeightStandard;
    }

    public List<RecordStandardData> getHeadCirStandard(){
        return mSex==1?mBoyHeadCirStandard:mGirlHeadCirStandard;
    }

    /**
     * Builds all six tables whatever mSex is, though the getters only ever return three of them.
     */
    private void init(){
        initBoyHeightStandard();
        initGirlHeightStandard();
        initBoyWeightStandard();
        initGirlWeightStandard();
        initBoyHeadCirStandard();
        initGirlHeadCirStandard();
    }

    /**
     * Twelve entries of minimum, maximum and average, in constructor order. Entries 0 and 1 hold
     * the same values, so callers reading by position see the same band at both.
     */
    private void initBoyHeightStandard(){
        mBoyHeightStandard=new ArrayList<>();
        mBoyHeightStandard.add(new RecordStandardData(48.7f,61.2f,54.8f));
        mBoyHeightStandard.add(new RecordStandardData(48.7f,61.2f,54.8f));
        mBoyHeightStandard.add(new RecordStandardData(55.3f,69.0f,62.0f));
        mBoyHeightStandard.add(new RecordStandardData(57.9f,71.7f,64.6f));
        mBoyHeightStandard.add(new RecordStandardData(59.9f,73.9f,66.7f));
        mBoyHeightStandard.add(new RecordStandardData(61.4f,75.8f,68.4f));
        mBoyHeightStandard.add(new RecordStandardData(62.7f,77.4f,69.8f));
        mBoyHeightStandard.add(new RecordStandardData(63.9f,78.9f,71.2f));
        mBoyHeightStandard.add(new RecordStandardData(65.2f,80.5f,72.6f));
        mBoyHeightStandard.add(new RecordStandardData(66.4f,82.1f,74.0f));
        mBoyHeightStandard.add(new RecordStandardData(67.5f,83.6f,75.3f));
        mBoyHeightStandard.add(new RecordStandardData(68.6f,85.0f,76.5f));
    }

    /**
     * Same layout as the boy height table, with the first two entries equal. Each value here is
     * below the boy value at the same position, e.g. 47.9 against 48.7 for the first minimum.
     */
    private void initGirlHeightStandard(){
        mGirlHeightStandard=new ArrayList<>();
        mGirlHeightStandard.add(new RecordStandardData(47.9f,59.9f,53.7f));
        mGirlHeightStandard.add(new RecordStandardData(47.9f,59.9f,53.7f));
        mGirlHeightStandard.add(new RecordStandardData(54.2f,67.5f,60.6f));
        mGirlHeightStandard.add(new RecordStandardData(56.7f,70.0f,63.1f));
        mGirlHeightStandard.add(new RecordStandardData(58.6f,72.1f,65.2f));
        mGirlHeightStandard.add(new RecordStandardData(60.1f,74.0f,66.8f));
        mGirlHeightStandard.add(new RecordStandardData(61.3f,75.6f,68.2f));
        mGirlHeightStandard.add(new RecordStandardData(62.5f,77.3f,69.6f));
        mGirlHeightStandard.add(new RecordStandardData(63.7f,78.9f,71.0f));
        mGirlHeightStandard.add(new RecordStandardData(64.9f,80.5f,72.4f));
        mGirlHeightStandard.add(new RecordStandardData(66.1f,82.0f,73.7f));
        mGirlHeightStandard.add(new RecordStandardData(67.2f,83.4f,75.0f));
    }

    /**
     * Same twelve-entry shape with the first two entries equal. No column falls as the position
     * rises; the average goes from 4.51 at index 0 to 10.05 at index 11.
     */
    private void initBoyWeightStandard(){
        mBoyWeightStandard=new ArrayList<>();
        mBoyWeightStandard.add(new RecordStandardData(3.09f,6.33f,4.51f));
        mBoyWeightStandard.add(new RecordStandardData(3.09f,6.33f,4.51f));
        mBoyWeightStandard.add(new RecordStandardData(4.69f,9.37f,6.70f));
        mBoyWeightStandard.add(new RecordStandardData(5.25f,10.39f,7.45f));
        mBoyWeightStandard.add(new RecordStandardData(5.66f,11.15f,8.00f));
        mBoyWeightStandard.add(new RecordStandardData(5.97f,11.72f,8.41f));
        mBoyWeightStandard.add(new RecordStandardData(6.24f,12.20f,8.76f));
        mBoyWeightStandard.add(new RecordStandardData(6.46f,12.60f,9.05f));
        mBoyWeightStandard.add(new RecordStandardData(6.67f,12.99f,9.33f));
        mBoyWeightStandard.add(new RecordStandardData(6.86f,13.34f,9.58f));
        mBoyWeightStandard.add(new RecordStandardData(7.04f,13.68f,9.83f));
        mBoyWeightStandard.add(new RecordStandardData(7.21f,14.00f,10.05f));
    }

    /**
     * Same twelve-entry shape with the first two entries equal. The average goes from 4.20 at
     * index 0 to 9.40 at index 11.
     */
    private void initGirlWeightStandard(){
        mGirlWeightStandard=new ArrayList<>();
        mGirlWeightStandard.add(new RecordStandardData(2.98f,6.05f,4.20f));
        mGirlWeightStandard.add(new RecordStandardData(2.98f,6.05f,4.20f));
        mGirlWeightStandard.add(new RecordStandardData(4.40f,8.71f,6.13f));
        mGirlWeightStandard.add(new RecordStandardData(4.93f,9.66f,6.83f));
        mGirlWeightStandard.add(new RecordStandardData(5.33f,10.38f,7.36f));
        mGirlWeightStandard.add(new RecordStandardData(5.64f,10.93f,7.77f));
        mGirlWeightStandard.add(new RecordStandardData(5.90f,11.40f,8.11f));
        mGirlWeightStandard.add(new RecordStandardData(6.13f,11.80f,8.41f));
        mGirlWeightStandard.add(new RecordStandardData(6.34f,12.18f,8.69f));
        mGirlWeightStandard.add(new RecordStandardData(6.53f,12.52f,8.94f));
        mGirlWeightStandard.add(new RecordStandardData(6.71f,12.85f,9.18f));
        mGirlWeightStandard.add(new RecordStandardData(6.87f,13.15f,9.40f));
    }

    /**
     * Twelve entries with the first two equal. The minimum column climbs from 33.4 at index 0 to
     * 42.6 at index 11.
     */
    private void initBoyHeadCirStandard(){
        mBoyHeadCirStandard=new ArrayList<>();
        mBoyHeadCirStandard.add(new RecordStandardData(33.4f,40.7f,36.9f));
        mBoyHeadCirStandard.add(new RecordStandardData(33.4f,40.7f,36.9f));
        mBoyHeadCirStandard.add(new RecordStandardData(36.7f,44.6f,40.5f));
        mBoyHeadCirStandard.add(new RecordStandardData(38.0f,45.9f,41.7f));
        mBoyHeadCirStandard.add(new RecordStandardData(39.0f,46.9f,42.7f));
        mBoyHeadCirStandard.add(new RecordStandardData(39.8f,47.7f,43.6f));
        mBoyHeadCirStandard.add(new RecordStandardData(40.4f,48.4f,44.2f));
        mBoyHeadCirStandard.add(new RecordStandardData(41.0f,48.9f,44.8f));
        mBoyHeadCirStandard.add(new RecordStandardData(41.5f,49.4f,45.3f));
        mBoyHeadCirStandard.add(new RecordStandardData(41.9f,49.8f,45.7f));
        mBoyHeadCirStandard.add(new RecordStandardData(42.3f,50.2f,46.1f));
        mBoyHeadCirStandard.add(new RecordStandardData(42.6f,50.5f,46.4f));
    }

    /**
     * Same shape as the boy head table. The maximum column climbs from 39.9 at index 0 to 49.3 at
     * index 11.
     */
    private void initGirlHeadCirStandard(){
        mGirlHeadCirStandard=new ArrayList<>();
        mGirlHeadCirStandard.add(new RecordStandardData(32.6f,39.9f,36.2f));
        mGirlHeadCirStandard.add(new RecordStandardData(32.6f,39.9f,36.2f));
        mGirlHeadCirStandard.add(new RecordStandardData(36.0f,43.4f,39.5f));
        mGirlHeadCirStandard.add(new RecordStandardData(37.2f,44.6f,40.7f));
        mGirlHeadCirStandard.add(new RecordStandardData(38.1f,45.7f,41.6f));
        mGirlHeadCirStandard.add(new RecordStandardData(38.9f,46.5f,42.4f));
        mGirlHeadCirStandard.add(new RecordStandardData(39.5f,47.2f,43.1f));
        mGirlHeadCirStandard.add(new RecordStandardData(40.1f,47.7f,43.6f));
        mGirlHeadCirStandard.add(new RecordStandardData(40.5f,48.2f,44.1f));
        mGirlHeadCirStandard.add(new RecordStandardData(40.9f,48.6f,44.5f));
        mGirlHeadCirStandard.add(new RecordStandardData(41.3f,49.0f,44.9f));
        mGirlHeadCirStandard.add(new RecordStandardData(41.5f,49.3f,45.1f));
    }

    /**
     * One band of a reference table. Its fields are public and can be changed, and every list that
     * holds the object shares the same instance.
     */
    public static class RecordStandardData{
        public float maxStandard;
        public float minStandard;
        public float aveStandard;

        /**
         * Arguments come as minimum, maximum, average, which is not the field order; each is
         * assigned by name. For example, (48.7f, 61.2f, 54.8f) sets minimum 48.7, maximum 61.2 and
         * average 54.8.
         */
        public RecordStandardData(float minStandard,float maxStandard,float aveStandard) {
            this.maxStandard = maxStandard;
            this.minStandard = minStandard;
            this.aveStandard=aveStandard;
        }
    }
}
