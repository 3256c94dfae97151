/*
 * Reads the device call log for one time window and splits the calls into those with a cached
 * contact name and those without. analyzeCallLogs turns the window into midnight-based start and
 * end times, queries the calls in that range newest first, and wraps each row as call details.
 * Named calls are merged per number through isDuplicateCall, so one contact entry gathers all its
 * calls; unnamed calls each get an entry of their own. Errors are caught, and whatever was
 * gathered is returned.
 */
package xavier.llc.myandroidphone.manager;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import xavier.llc.myandroidphone.application.MyAndroidApplication;
import xavier.llc.myandroidphone.model.CallContactDetailsData;
import xavier.llc.myandroidphone.model.CallDetailsData;
import xavier.llc.myandroidphone.model.CallDetailsInfo;
import xavier.llc.myandroidphone.util.AppUtil;
import xavier.llc.myandroidphone.util.CallTimeWindow;

public class CallTaskManager {
    /** Analyze device call logs. */
    public static CallDetailsData analyzeCallLogs(CallTimeWindow callTimeWindow) {
        CallDetailsData callDetailsData = new CallDetailsData();
        ArrayList<CallContactDetailsData> knownContactDetails = new ArrayList<CallContactDetailsData>();
        ArrayList<CallContactDetailsData> unknownContactDetails = new ArrayList<CallContactDetailsData>();

        Cursor curCalls = null;
        try {
            // Get relevant call window start and end timestamps
            long callWindowStart = getCallWindowStartTime(callTimeWindow);
            long callWindowEnd = getCallWindowEndTime(callTimeWindow);

            // BETWEEN is inclusive at both ends, so a call stamped exactly at the end midnight is
            // included.
            String[] selectionArgs = new String[]{String.valueOf(callWindowStart), String.valueOf(callWindowEnd)};

            ContentResolver cr = MyAndroidApplication.getAppContext().getContentResolver();
            curCalls = cr.query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.DATE + " BETWEEN ? AND ?", selectionArgs, android.provider.CallLog.Calls.DATE + " DESC");

            if (curCalls != null) {
                try {
                    int nameColumnIndex = curCalls.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME);
                    int numberColumnIndex = curCalls.getColumnIndex(android.provider.CallLog.Calls.NUMBER);
                    int dateColumnIndex = curCalls.getColumnIndex(android.provider.CallLog.Calls.DATE);
                    int typeColumnIndex = curCalls.getColumnIndex(android.provider.CallLog.Calls.TYPE);
                    int durationColumnIndex = curCalls.getColumnIndex(android.provider.CallLog.Calls.DURATION);

                    while (curCalls.moveToNext()) {
                        String name = curCalls.getString(nameColumnIndex);
                        String number = curCalls.getString(numberColumnIndex);
                        int callType = curCalls.getInt(typeColumnIndex);
                        long callDate = curCalls.getLong(dateColumnIndex);
                        long callDuration = curCalls.getLong(durationColumnIndex);

                        CallDetailsInfo callDetailsInfo = prepareCallDetailsInfoObject(callType, callDate, callDuration);

                        // Calls without a cached name are never merged, so two unknown calls from
                        // the same number make two entries.
                        if (name == null) {
                            unknownContactDetails.add(prepareCallContactDetailsObject(name, number, callDetailsInfo));
                        } else {
                            int duplicateIndex = isDuplicateCall(knownContactDetails, number);

                            if (duplicateIndex != -1) {
                                // Rows arrive newest first, so each contact's entry starts with
                                // its latest call and later additions are older.
                                knownContactDetails.get(duplicateIndex).getCallsMultipleDatas().add(callDetailsInfo);
                            } else {
                                knownContactDetails.add(prepareCallContactDetailsObject(name, number, callDetailsInfo));
                            }
                        }
                    }
                } catch (Exception exe) {
                    // keep the calls collected so far
                } catch (Throwable throwable) {
                    // keep the calls collected so far
                }
            }

            // Reached even after an error stops the scan, so the rows read so far are returned; a
            // null cursor leaves both lists empty.
            callDetailsData.setKnownContactCallList(knownContactDetails);
            callDetailsData.setUnknownContactCallList(unknownContactDetails);

            AppUtil.closeCursor(curCalls);
        } catch (Exception e) {
            AppUtil.closeCursor(curCalls);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return callDetailsData;
    }

    @SuppressLint("WrongConstant")
    private static long getCallWindowEndTime(CallTimeWindow callTimeWindow) {
        // Ends at today's midnight for YESTERDAY and at tomorrow's midnight for TODAY and
        // LAST_WEEK; any other window also ends at today's midnight.
        Calendar currentDayBeginTime = AppUtil.getCurrentDayBeginTime();

        switch (callTimeWindow) {
            case YESTERDAY:
                break;

            case LAST_WEEK:
            case TODAY:
                currentDayBeginTime.add(Calendar.DATE, 1);
                break;

            default:
                break;
        }

        return currentDayBeginTime.getTimeInMillis();
    }

    @SuppressLint("WrongConstant")
    private static long getCallWindowStartTime(CallTimeWindow callTimeWindow) {
        // Paired with the end time: TODAY spans the day from today's midnight, YESTERDAY the day
        // before, and LAST_WEEK starts six days back, covering seven days including today. Any
        // other window starts and ends at today's midnight.
        Calendar currentDayBeginTime = AppUtil.getCurrentDayBeginTime();

        switch (callTimeWindow) {
            case YESTERDAY:
                currentDayBeginTime.add(Calendar.DATE, -1);
                break;

            case LAST_WEEK:
                currentDayBeginTime.add(Calendar.DATE, -6);
                break;

            case TODAY:
                break;

            default:
                break;
        }

        return currentDayBeginTime.getTimeInMillis();
    }

    /**
     * Returns the index of the first known entry that matches by full number or by last 10
     * characters, or -1 when none does.
     */
    private static int isDuplicateCall(ArrayList<CallContactDetailsData> knownContactDetails, String number) {
        int duplicateIndex = -1;
        String phoneNumberLast10Digits = "";

        // A null number never matches, so each named call without a number becomes its own entry.
        if(null != number) {
            // Numbers under 10 characters keep an empty key, and entries for such numbers store
            // null, so short numbers match only on the full string. Example: +15551234567 and
            // 5551234567 share the key 5551234567 and merge.
            if(number.length() >= 10) {
                phoneNumberLast10Digits = number.substring(number.length() - 10, number.length());
            }

            Iterator<CallContactDetailsData> iterator = knownContactDetails.iterator();
            while (iterator.hasNext()) {
                CallContactDetailsData callContactDetailObject = iterator.next();

                // Incremented before the check, so it is 0 for the first element and equals the
                // matched position.
                duplicateIndex++;

                // Two numbers are considered duplicate, if they match
                // a) entire number OR
                // b) last 10 digits of the number
                if (number.equals(callContactDetailObject.getNumber()) ||
                        phoneNumberLast10Digits.equals(callContactDetailObject.getNumberLast10Digits())) {
                    return duplicateIndex;
                }
            }
        }

        return -1;
    }

    /**
     * Starts each entry with one call; analyzeCallLogs appends later matching calls to it.
     */
    private static CallContactDetailsData prepareCallContactDetailsObject(String name, String number, CallDetailsInfo callDetailsInfo) {
        CallContactDetailsData callContactDetailsData = new CallContactDetailsData();
        String phoneNumberLast10Digits = null;

        if((null != number) && (number.length() >= 10)) {
            phoneNumberLast10Digits = number.substring(number.length() - 10, number.length());
        }

        callContactDetailsData.setName(name);
        callContactDetailsData.setNumber(number);
        callContactDetailsData.setNumberLast10Digits(phoneNumberLast10Digits);
        callContactDetailsData.getCallsMultipleDatas().add(callDetailsInfo);

        return callContactDetailsData;
    }

    private static CallDetailsInfo prepareCallDetailsInfoObject(int callType, long callDate, long callDuration) {
        CallDetailsInfo callDetailsInfo = new CallDetailsInfo();

        callDetailsInfo.setCallType(callType);
        callDetailsInfo.setCallDate(callDate);
        callDetailsInfo.setCallDuration(callDuration);

        return callDetailsInfo;
    }
}
