/*
 * Builds a modal dialog with five wheels for picking year, month, day, hour and minute, and
 * reports the picked values as strings to a callback. Callers chain the Builder setters and then
 * call create(), which inflates the layout, finds the wheels, registers the Builder as their
 * change listener and fills them with data. The Builder keeps both zero-based indexes and display
 * strings, and wheel changes rewrite them. A year or month change rebuilds the day list so its
 * length matches the chosen month. Pressing the confirm button hands the current strings to the
 * ClickListener, if one is set.
 */
package com.pritetix.wenke.rrbtext.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SelectDateDialog extends Dialog {

    public SelectDateDialog(Context context, int theme) {
        super(context, theme);
    }

    public SelectDateDialog(Context context) {
        super(context);
    }

    /**
     * Collects the starting values before create(). Afterwards it stays attached as the change
     * listener of all five wheels, so its fields follow what the wheels show.
     */
    public static class Builder implements OnWheelChangedListener {
        /**
         * These are the strings handed to the listener. Month and day are one-based text made from
         * zero-based indexes, while year, hour and minute are the plain values.
         */
        protected String mCurrentYearName;
        protected String mCurrentMonthName;
        protected String mCurrentDayName = "";
        /**
         * Hour and minute text stay "" unless their setters are called or their wheel reports a
         * change. Month and day text are rewritten by updateDays during create().
         */
        protected String mCurrentHourName = "";
        protected String mCurrentMinName = "";

        private BaseActivity context;

        private ClickListener listener;

        public interface ClickListener {
            public void click(String year, String moth, String day,String hour,String min);
        }

        protected String[] mYearDatas;
        protected String[] mHourDatas;
        protected String[] mMinDatas;

        /**
         * This is the first year on the year wheel, which lists this year and the ten after it. It
         * stays 1900 unless setCurrentYear is called.
         */
        private int nowYear = 1900;
        private int currentYear = 1900;
        /**
         * These are zero-based indexes: month 0 shows "1" and day 0 shows "1". Hour and minute
         * indexes equal their values because those lists start at 0.
         */
        private int currentMonth = 0;
        private int currentDay = 0;
        private int currentHour = 0;
        private int currentMin = 0;

        private WheelView mViewYear;
        private WheelView mViewMonth;
        private WheelView mViewDay;
        private WheelView mViewHour;
        private WheelView mViewMin;
        private Button mBtnConfirm;

        public Builder(BaseActivity context) {
            this.context = context;
        }

        public Builder setListener(ClickListener listener){
            this.listener = listener;
            return this;
        }

        /**
         * Sets both the first listed year and the selection. Because setUpData puts the year wheel
         * on item 0, the picked year starts at this value.
         */
        public Builder setCurrentYear(int year){
            this.mCurrentYearName = year + "";
            currentYear = year;
            nowYear = year;
            return this;
        }

        /**
         * Takes a zero-based month, as Calendar.MONTH gives, so 4 shows as "5". It must be called
         * before create() to affect the initial wheel.
         */
        public Builder setCurrentMoth(int moth){
            currentMonth = moth;
            this.mCurrentMonthName = (moth + 1) + "";
            return this;
        }
        /**
         * Takes a zero-based day index, so 14 means the 15th. If the chosen month is shorter,
         * updateDays puts the wheel on its last day instead.
         */
        public Builder setCurrentDay(int day){
            currentDay = day;
            this.mCurrentDayName = (day + 1) + "";
            return this;
        }
        /**
         * Hour 0 to 23 and minute 0 to 59 serve directly as wheel indexes, because the hour and
         * minute lists start at 0.
         */
        public Builder setCurrentHour(int hour){
            currentHour = hour;
            this.mCurrentHourName = hour + "";
            return this;
        }
        public Builder setCurrentMin(int min){
            currentMin = min;
            this.mCurrentMinName = min + "";
            return this;
        }

        /**
         * The order matters here: setUpViews fills the wheel and button fields that setUpListener
         * and setUpData dereference, so any other order throws NullPointerException.
         */
        public SelectDateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SelectDateDialog dialog = new SelectDateDialog(context, R.style.paypwdStyle);
            // Touches outside the dialog do not cancel it.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_selectdate, null);
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            setUpViews(layout);
            setUpListener();
            setUpData();

            dialog.setContentView(layout);

            return dialog;
        }

        private void setUpViews(View view) {
            mViewYear = (WheelView) view.findViewById(R.id.id_year);
            mViewMonth = (WheelView) view.findViewById(R.id.id_month);
            mViewDay = (WheelView) view.findViewById(R.id.id_day);
            mViewHour = (WheelView) view.findViewById(R.id.id_hour);
            mViewMin = (WheelView) view.findViewById(R.id.id_min);
            mBtnConfirm = (Button) view.findViewById(R.id.btn_ok);
        }

        private void setUpListener() {
            // 添加change事件
            mViewYear.addChangingListener(this);
            // 添加change事件
            mViewMonth.addChangingListener(this);

            // 添加change事件
            mViewDay.addChangingListener(this);

            // 添加change事件
            mViewHour.addChangingListener(this);

            // 添加change事件
            mViewMin.addChangingListener(this);

            // The listener receives the Builder's fields as they are at the moment of the click.
            // With no listener set, the click does nothing, and nothing here closes the dialog.
            mBtnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.click(mCurrentYearName,mCurrentMonthName,mCurrentDayName,mCurrentHourName,mCurrentMinName);
                    }
                }
            });
        }

        /**
         * 初始化
         */
        private void setUpData() {
            // The month and day wheels get their adapters later, from updateMonths and updateDays,
            // because their contents depend on the selected year and month.
            initYearHourMinDatas();
            mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(context, mYearDatas));
            mViewHour.setViewAdapter(new ArrayWheelAdapter<String>(context, mHourDatas));
            mViewMin.setViewAdapter(new ArrayWheelAdapter<String>(context, mMinDatas));


            // 设置可见条目数量
            mViewYear.setVisibleItems(7);
            mViewMonth.setVisibleItems(7);
            mViewDay.setVisibleItems(7);
            mViewHour.setVisibleItems(7);
            mViewMin.setVisibleItems(7);

            mViewYear.setCurrentItem(0);
            mViewHour.setCurrentItem(currentHour);
            mViewMin.setCurrentItem(currentMin);
            // updateMonths ends by calling updateDays itself, so by this point the year, month and
            // day fields are taken from the wheels.
            updateMonths();
            updateDays();
        }

        /**
         * 初始化年、时、分的数据
         */
        protected void initYearHourMinDatas() {
            // Builds eleven years, nowYear through nowYear + 10; with the default 1900 that gives
            // 1900 to 1910.
            mYearDatas = new String[10 + 1];
            for (int i = 0; i <= 10; i++) {
                mYearDatas[i] = (nowYear + i) + "";
            }
            mHourDatas = new String[24];
            for (int i = 0; i < 24; i++) {
                mHourDatas[i] = i + "";
            }
            mMinDatas = new String[60];
            for (int i = 0; i < 60; i++) {
                mMinDatas[i] = i + "";
            }
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // A year change rebuilds the months and, through them, the days. A month change
            // rebuilds only the days. The other wheels just record their index and text.
            if (wheel == mViewYear) {
                updateMonths();
            } else if (wheel == mViewMonth) {
                updateDays();
            }else if (wheel == mViewDay) {
                currentDay = mViewDay.getCurrentItem();
                mCurrentDayName = (currentDay+1) + "";
            }else if (wheel == mViewHour) {
                currentHour = mViewHour.getCurrentItem();
                mCurrentHourName = currentHour + "";
            }else if (wheel == mViewMin) {
                currentMin = mViewMin.getCurrentItem();
                mCurrentMinName = currentMin + "";
            }
        }

        /**
         * Returns the number of days in a zero-based month. Setting day 1 and rolling DATE back by
         * one wraps to the same month's last day, since roll leaves the month alone where add
         * would not. For example, month 1 in a leap year gives 29 and month 3 gives 30.
         */
        private int getDays(int year, int month) {
            Calendar time = Calendar.getInstance();
            time.set(Calendar.YEAR, year);
            time.set(Calendar.MONTH, month);
            time.set(Calendar.DATE, 1); //从1号回滚一天，得到该月最后一天，即该月的天数
            time.roll(Calendar.DATE, false);
            return time.get(Calendar.DATE);
        }

        /**
         * 根据当前的年月，更新日WheelView的信息
         */
        private void updateDays() {
            int daysNumber = 0;
            // Reads year and month directly from the wheels, not from the fields, so the result is
            // the same whether a month change or updateMonths called it.
            int pYearCurrent = mViewYear.getCurrentItem();
            int pMonthCurrent = mViewMonth.getCurrentItem();
            currentMonth = pMonthCurrent;
            mCurrentMonthName = (currentMonth +1) + "";

            daysNumber = getDays(nowYear + pYearCurrent, pMonthCurrent);
            String dayNames[] = new String[daysNumber];

            for(int i = 0; i<daysNumber; i++){
                dayNames[i] = (i + 1) + "";
            }
            mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(context, dayNames));
            // Keeps the previous day when it fits, otherwise clamps to the last day. For example,
            // index 30 (the 31st) in a 30-day month becomes index 29. currentDay itself is not
            // changed here.
            if(currentDay < daysNumber){
                mViewDay.setCurrentItem(currentDay);
            }else{
                mViewDay.setCurrentItem(daysNumber-1);
            }
        }

        /**
         * 根据当前的年，更新月WheelView的信息
         */
        private void updateMonths() {
            // The month list is always 1 to 12; only the year fields change. The month wheel is
            // put back on currentMonth, so switching years keeps the chosen month.
            int pCurrent = mViewYear.getCurrentItem();
            currentYear = nowYear + pCurrent;
            mCurrentYearName = (nowYear + pCurrent) + "";
            String[] monthNames = new String[12];

            for (int i = 0; i < 12; i++) {
                monthNames[i] = (i + 1)+"";
            }
            System.out.println("cities.length=="+monthNames.length);
            mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(context, monthNames));
            mViewMonth.setCurrentItem(currentMonth);

            updateDays();
        }
    }
}
