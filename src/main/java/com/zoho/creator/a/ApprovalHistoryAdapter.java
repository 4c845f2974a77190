/*
 * Turns a list of record approval history entries into rows that together look like one card. Each
 * row's background depends on its position: rounded at the top for the first row, at the bottom
 * for the last row, and fully rounded when there is only one. Each row shows the period, the time
 * in 12-hour form, the approver, an optional comment, and a coloured icon with a label for
 * approved, rejected or recalled. Layout padding is converted from dp using the screen density
 * read in the constructor.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCRecordApprovalHistory;

import java.util.List;

public class ApprovalHistoryAdapter extends ArrayAdapter<ZCRecordApprovalHistory> {
    private Context context;
    private LayoutInflater inflator;
    private List<ZCRecordApprovalHistory> recordApprovalHistoryList = null;
    /**
     * Screen density, used to turn 16 dp padding into pixels.
     */
    private float dip;

    public ApprovalHistoryAdapter(Context context, List<ZCRecordApprovalHistory> recordApprovalHistoryList) {
        super(context, 0, recordApprovalHistoryList);
        this.context = context;
        dip = context.getResources().getDisplayMetrics().density;
        this.recordApprovalHistoryList = recordApprovalHistoryList;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        if (getCount() > 1) {
            if (position == 1) {
                return 1;
            } else if (position == getCount() - 1) {
                return 2;
            } else if (position != getCount() - 1) {
                return 3;
            }
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // First let's verify the convertView is not null
        if (convertView == null) {
            // This a new view we inflate the new layout
            convertView = inflator.inflate(R.layout.list_item_approver_history, null, false);
        }
        // Padding is reset on every bind; at density 2.0, (int)(16*2.0) gives 32 px on each side.
        convertView.setPadding((int) (16 * dip), (int) (16 * dip), (int) (16 * dip), (int) (16 * dip));
        View dividerView = convertView.findViewById(R.id.divider);
        // A single item gets the fully rounded background without a divider, using the shadow
        // drawable from Lollipop on and a selector drawable before it; middle rows get sharp
        // corners and keep their divider.
        if (getCount() == 1) {
            dividerView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                convertView.setBackground(context.getDrawable(R.drawable.drop_shadow_bkg_with_round_corners));
            } else {
                convertView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_corner_reocrdlist_selector_unselector));
            }
        } else if (position == 0) {
            convertView.setBackground(ContextCompat.getDrawable(context, R.drawable.drop_shadow_bkg_with_top_round_corner));
            dividerView.setVisibility(View.VISIBLE);
        } else if (position == getCount() - 1) {
            convertView.setBackground(ContextCompat.getDrawable(context, R.drawable.drop_shadow_bkg_with_bottom_round_corner));
            dividerView.setVisibility(View.GONE);
        } else {
            convertView.setBackground(ContextCompat.getDrawable(context, R.drawable.drop_shadow_bkg_with_sharp_corners));
            dividerView.setVisibility(View.VISIBLE);
        }

        // The casts require these views to be ProximaNovaTextView in the row layout, otherwise
        // binding throws ClassCastException.
        TextView textViewDay = (ProximaNovaTextView) convertView.findViewById(R.id.approvalHistoryDay);
        TextView textViewTime = (ProximaNovaTextView) convertView.findViewById(R.id.approvalHistoryTime);
        TextView textViewMailId = (ProximaNovaTextView) convertView.findViewById(R.id.approvalHistoryMailId);
        TextView textViewComment = (ProximaNovaTextView) convertView.findViewById(R.id.approvalHistoryComment);
        TextView approvedByString = (ProximaNovaTextView) convertView.findViewById(R.id.approved_by_string);
        TextView approvalStatusIndicator = (ProximaNovaTextView) convertView.findViewById(R.id.approval_status_indicator);
        ZCRecordApprovalHistory recordApprovalHistory = recordApprovalHistoryList.get(position);
        textViewDay.setText(recordApprovalHistory.getDisplayPeriod());
        textViewTime.setText(get12Hours((recordApprovalHistory.getDisplayTime())));
        // Actions are matched case-insensitively; an action outside these three sets no label,
        // icon or colour here.
        if(recordApprovalHistory.getAction().equalsIgnoreCase("approved")){
            approvedByString.setText(context.getString(R.string.approval_message_approvedby));
            approvalStatusIndicator.setText(context.getString(R.string.icon_completed));
            approvalStatusIndicator.setTextColor(Color.parseColor("#4CD964"));
        }
        else if(recordApprovalHistory.getAction().equalsIgnoreCase("rejected")){
            approvedByString.setText(context.getString(R.string.approval_message_rejectedby));
            approvalStatusIndicator.setText(context.getString(R.string.icon_denied));
            approvalStatusIndicator.setTextColor(Color.parseColor("#FF3B30"));
        }
        else if(recordApprovalHistory.getAction().equalsIgnoreCase("recalled")){
            approvedByString.setText(context.getString(R.string.approval_message_recalledby));
            approvalStatusIndicator.setText(context.getString(R.string.icon_recall));
            approvalStatusIndicator.setTextColor(Color.parseColor("#7C8290"));
        }
        // The comment is hidden when it is blank after trimming, so "  " hides it.
        if (recordApprovalHistory.getComments().trim().equals("")) {
            textViewComment.setVisibility(View.GONE);
        } else {
            textViewComment.setVisibility(View.VISIBLE);
        }
        textViewComment.setText(recordApprovalHistory.getComments());
        textViewMailId.setText(recordApprovalHistory.getApprovedBy());


        return convertView;
    }

    /**
     * Reads the hour from the first two characters and keeps characters 2..5 as the minutes part:
     * "13:45" gives "1:45 PM", "00:10" gives "12:10 AM", "12:05" gives "12:05 PM", and "09:30"
     * keeps its leading zero as "09:30 AM", with AM/PM taken from string resources.
     */
    private String get12Hours(String time24Hrs) { // Convert 24 hours format to
        // 12 hours format.
        String hrs1;
        String display;
        // Needs at least five characters with two leading digits, otherwise parseInt or substring
        // throws.
        int hrs = Integer.parseInt(time24Hrs.substring(0, 2));
        if (hrs > 12) {
            hrs = hrs - 12;
            display = context.getString(R.string.calendar_label_pm);
            hrs1 = Integer.toString(hrs);
            return hrs1 + time24Hrs.substring(2, 5) + " " + display;
        } else if (hrs == 0) {
            display = context.getString(R.string.calendar_label_am);
            hrs1 = "12";
            return hrs1 + time24Hrs.substring(2, 5) + " " + display;
        } else if (hrs == 12) {
            display = context.getString(R.string.calendar_label_pm);
            hrs1 = "12";
            return hrs1 + time24Hrs.substring(2, 5) + " " + display;
        } else {
            display = context.getString(R.string.calendar_label_am);
            return time24Hrs.substring(0, 5) + " " + display;
        }
    }
}
