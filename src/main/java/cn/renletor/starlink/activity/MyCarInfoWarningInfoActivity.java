/*
 * Shows one warning's name, update date and advice, read from the formParams bundle. resetControls
 * hides the warning block and looks up the three text views. onCreate then writes each non-empty
 * value into its view, reformatting the date with Utility.formatDateGLink, and finally makes the
 * block visible.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.util.Utility;

public class MyCarInfoWarningInfoActivity extends BaseFormActivity {
    /**
     * These constants are the keys read from formParams; a missing key yields null and leaves that
     * view unchanged.
     */
    private static final String WARNING_NAME = "WARNING_NAME";
    private static final String UPDATE_DATE = "UPDATE_DATE";
    private static final String WARNING_ADVICE = "WARNING_ADVICE";

    private LinearLayout warningInfoLinearLayout = null;
    private TextView warningNameTextView = null;
    private TextView updateDateTextView = null;
    private TextView warningAdviceTextView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance returns before any text is written.
        if (savedInstanceState != null) {
            return;
        }
        if (contractStatus == null || contractStatus.equals("")) {
            contractStatus = AppMain.getContractForm();
        }
        setTabMenuBar(contractStatus);
        // getExtras is used without a null check. Only the formParams bundle may be absent, in
        // which case all three values stay empty strings.
        Bundle params = this.getIntent().getExtras().getBundle("formParams");

        String warningName = "";
        String updateDate = "";
        String warningAdvice = "";

        if (params != null) {
            warningName = params.getString(WARNING_NAME);
            updateDate = params.getString(UPDATE_DATE);
            warningAdvice = params.getString(WARNING_ADVICE);
        }
        // The views are the ones resetControls looked up. A null view, or a null or empty value,
        // skips the write and leaves the view's current text.
        if (this.warningNameTextView != null) {
            if (warningName != null && !warningName.equals("")) {
                this.warningNameTextView.setText(warningName);
            }
        }
        if (this.updateDateTextView != null) {
            if (updateDate != null && !updateDate.equals("")) {
                // Only the date goes through formatDateGLink; the name and advice are shown as
                // received.
                updateDate = Utility.formatDateGLink(updateDate);
                this.updateDateTextView.setText(updateDate);
            }
        }
        if (this.warningAdviceTextView != null) {
            if (warningAdvice != null && !warningAdvice.equals("")) {
                this.warningAdviceTextView.setText(warningAdvice);
            }
        }

        // The block is looked up again instead of reusing the field, and it is shown only after
        // the texts are in place.
        this.warningInfoLinearLayout = (LinearLayout) this.findViewById(R.id.LinearLayoutWarning);
        if (this.warningInfoLinearLayout != null) {
            this.warningInfoLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        this.warningInfoLinearLayout = (LinearLayout) this.findViewById(R.id.LinearLayoutWarning);
        if (this.warningInfoLinearLayout != null) {
            // The block starts invisible, so it appears only after onCreate has filled it.
            this.warningInfoLinearLayout.setVisibility(View.INVISIBLE);
        }

        this.warningNameTextView = (TextView) this.findViewById(R.id.TextViewWarningName);
        this.updateDateTextView = (TextView) this.findViewById(R.id.TextViewUpdateDate);
        this.warningAdviceTextView = (TextView) this.findViewById(R.id.TextViewWarningAdvice);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.warningInfoLinearLayout = null;
        this.warningNameTextView = null;
        this.updateDateTextView = null;
        this.warningAdviceTextView = null;
    }
}
