/*
 * Shows a year, month and day picker built from three wheel views and reports the chosen values as
 * strings. Builder setters preset a year and a 0-based month and day. create reads today's date
 * from the clock, then runs setUpViews first, because setUpListener and setUpData use the views it
 * finds. Scrolling a wheel reaches onChanged. A year change calls updateMonths, which ends in
 * updateDays, and a month change calls updateDays. Both methods trim their lists so that, in the
 * current year, no month or day after today is offered.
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
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SelectBirthdayDialog extends Dialog {
    public SelectBirthdayDialog(Context context, int theme) {
        super(context, theme);
    }

    public SelectBirthdayDialog(Context context) {
        super(context);
    }

    public static class Builder implements OnWheelChangedListener {
        /**
         * 当前日
         */
        protected String mCurrentDayName = "";
        /**
         * 当前月
         */
        protected String mCurrentMonthName;
        /**
         * 当前年
         */
        protected String mCurrentYearName;
        private BaseActivity context;
        private WheelView mViewYear;
        private WheelView mViewMonth;
        private WheelView mViewDay;
        private Button mBtnConfirm;
        private ClickListener listener;
        /**
         * The preset selection, with month and day 0-based. The update methods overwrite
         * currentYear and currentMonth from the wheels. currentDay changes only through its setter
         * or the day wheel.
         */
        private int currentYear = 1900;
        private int currentMonth = 0;
        private int currentDay = 0;
        /**
         * create overwrites these from the device clock before any wheel is built. nowMonth is
         * 0-based, like Calendar.MONTH.
         */
        private int nowYear = 2017;
        private int nowDay = 31;
        private int nowMonth = 1;

        public Builder(BaseActivity context) {
            this.context = context;
        }

        public Builder setListener(ClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCurrentYear(int currentYear) {
            mCurrentYearName = "" + currentYear;
            this.currentYear = currentYear;

            return this;
        }

        public Builder setCurrentMoth(int currentMonth) {
            this.currentMonth = currentMonth;
            // Takes a 0-based month and stores its 1-based name, so setCurrentMoth(0) gives "1".
            mCurrentMonthName = "" + (currentMonth+1);
            return this;
        }

        public Builder setCurrentDay(int currentDay) {
            this.currentDay = currentDay;
            // Takes a 0-based day and stores its 1-based name, so setCurrentDay(0) gives "1".
            mCurrentDayName = "" + (currentDay+1);
            return this;
        }


        public SelectBirthdayDialog create() {

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SelectBirthdayDialog dialog = new SelectBirthdayDialog(context, R.style.paypwdStyle);
            dialog.setCanceledOnTouchOutside(false);
            View layout = mInflater.inflate(R.layout.dialog_selectbirthday, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(System.currentTimeMillis()));
            nowYear = c.get(Calendar.YEAR);
            nowDay = c.get(Calendar.DAY_OF_MONTH);
            nowMonth = c.get(Calendar.MONTH);

            // setUpViews must run before the other two, which dereference the wheels and button it
            // assigns.
            setUpViews(layout);
            setUpListener();
            setUpData();


            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 所有年份
         */
        protected String mYearDatas[];

        private void setUpViews(View layout) {
            mViewYear = (WheelView) layout.findViewById(R.id.id_year);
            mViewMonth = (WheelView) layout.findViewById(R.id.id_month);
            mViewDay = (WheelView) layout.findViewById(R.id.id_day);
            mBtnConfirm = (Button) layout.findViewById(R.id.btn_ok);

        }


        private void setUpListener() {
            // 添加change事件
            mViewYear.addChangingListener(this);
            // 添加change事件
            mViewMonth.addChangingListener(this);
            // 添加change事件
            mViewDay.addChangingListener(this);
            // 添加onclick事件
            mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Sends the stored name strings, not the wheel positions.
                        listener.click(mCurrentYearName, mCurrentMonthName, mCurrentDayName);
                    }
                }
            });
        }

        private void setUpData() {
            initYearDatas();

            mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(context, mYearDatas));
            // 设置可见条目数量
            mViewYear.setVisibleItems(7);
            mViewMonth.setVisibleItems(7);
            mViewDay.setVisibleItems(7);
            // A preset year outside 1900 to the current year selects the first entry, "1900". For
            // example, a preset of 1990 selects item 90.
            if (currentYear >= 1900 && currentYear <= nowYear) {
                mViewYear.setCurrentItem(currentYear - 1900);
            } else {
                mViewYear.setCurrentItem(0);
            }

            // updateMonths already ends with updateDays, so the day wheel is built twice here.
            updateMonths();
            updateDays();

        }

        /**
         * 生成从1900年到今年的年份列表
         */
        protected void initYearDatas() {


            // If the current year is 1900+n, the array holds n+1 entries, from "1900" up to the
            // current year.
            int length = nowYear - 1900;
            // 所有年份
            mYearDatas = new String[length + 1];
            for (int i = 0; i <= length; i++) {

                mYearDatas[i] = "" + (1900 + i);

            }

        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Compares references to find which of the three wheels moved.
            if (wheel == mViewYear) {
                updateMonths();
            } else if (wheel == mViewMonth) {
                updateDays();
            } else if (wheel == mViewDay) {
                // Only a day change stores a day; year and month changes rebuild the lists below
                // them instead.
                int pCurrent = mViewDay.getCurrentItem();
                currentDay = pCurrent;
                mCurrentDayName = (pCurrent + 1) + "";


            }
        }

        /**
         * 返回某年某月的天数
         */
        private int getDays(int year, int month) {
            // Sets the date to the first of the month, then rolls it back one day. roll keeps the
            // month and year fixed, so the date wraps to the month's last day. For example, month
            // 1 of 2000 gives 29.
            Calendar rightNow = Calendar.getInstance();
            rightNow.set(year, month, 1);
            rightNow.roll(Calendar.DATE, false);
            return rightNow.get(Calendar.DATE);

        }

        private void updateDays() {
            int pCurrent_year = mViewYear.getCurrentItem();


            int pCurrent = mViewMonth.getCurrentItem();
            currentMonth=pCurrent;
            mCurrentMonthName = (pCurrent + 1) + "";


            // getDays takes the year from the wheel, while the limits below use currentYear, which
            // updateMonths last set from the same wheel.
            int days = getDays(pCurrent_year + 1900, pCurrent);


            String[] dayNames;
            // In the current year, a month at or after nowMonth lists only days 1 to nowDay. Every
            // other month lists all of its days.
            if (currentYear >= nowYear) {
                if (currentMonth >= nowMonth) {
                    dayNames = new String[nowDay];
                    for (int i = 0; i < nowDay; i++) {
                        dayNames[i] = "" + (i + 1);
                    }
                } else {
                    dayNames = new String[days];
                    for (int i = 0; i < days; i++) {
                        dayNames[i] = "" + (i + 1);
                    }
                }
            } else {
                dayNames = new String[days];
                for (int i = 0; i < days; i++) {
                    dayNames[i] = "" + (i + 1);
                }
            }


            mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(context, dayNames));

            // Reselects currentDay, clamped to the list's last entry. For example, currentDay 30
            // in a 30-day month selects item 29, which is day 30.
            if (currentYear >= nowYear) {
                if (currentMonth >= nowMonth) {
                    if (currentDay < nowDay) {
                        System.out.println("currentDay==" + currentDay);
                        mViewDay.setCurrentItem(currentDay);
                    } else {
                        System.out.println("nowDay==" + nowDay);
                        mViewDay.setCurrentItem(nowDay - 1);
                    }
                } else {
                    if (currentDay < days) {
                        mViewDay.setCurrentItem(currentDay);
                    } else {
                        mViewDay.setCurrentItem(days - 1);
                    }
                }
            } else {
                if (currentDay < days) {
                    mViewDay.setCurrentItem(currentDay);
                } else {
                    mViewDay.setCurrentItem(days - 1);
                }
            }

        }

        private void updateMonths() {
            int pCurrent_year = mViewYear.getCurrentItem();
            // Rebuilds the month list for the year wheel's position. For the current year the list
            // stops at nowMonth+1, so nowMonth 4 gives months "1" to "5".
            currentYear = pCurrent_year + 1900;
            mCurrentYearName = (pCurrent_year + 1900) + "";
            String[] monthNames;
            if (currentYear == nowYear) {
                int length = nowMonth + 1;
                monthNames = new String[length];
                for (int i = 0; i < length; i++) {
                    monthNames[i] = "" + (i + 1);
                }
            } else {
                monthNames = new String[12];
                for (int i = 0; i < 12; i++) {
                    monthNames[i] = "" + (i + 1);
                }
            }


            System.out.println("cities.length==" + monthNames.length);
            mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(context, monthNames));
            // In the current year, a month past nowMonth is pulled back to nowMonth, the last
            // entry in the shortened list.
            if (currentYear >= nowYear) {
                if (currentMonth < nowMonth) {
                    System.out.println("currentMonth==" + currentMonth);
                    mViewMonth.setCurrentItem(currentMonth);
                } else {
                    System.out.println("nowMonth==" + nowMonth);
                    mViewMonth.setCurrentItem(nowMonth);
                }
            } else {
                mViewMonth.setCurrentItem(currentMonth);
            }
            // Ends by rebuilding the days, so a year change also refreshes the day list.
            updateDays();
        }


        public interface ClickListener {

            /**
             * strMonth and strDay are 1-based. strDay is empty if no day was preset or scrolled.
             */
            void click(String strYear, String strMonth, String strDay);
        }

    }
}
