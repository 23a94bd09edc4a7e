/*
 * Shows an ID card's fields, photo and error text, all taken from an IdentityCardInfo passed in
 * the "idcard" intent extra. onCreate must set the layout and read the extra before ShowCard,
 * because ShowCard looks up the views and reads the card. The screen always ends in a failure
 * state: the error text and the failure button are visible and the check button is hidden.
 * Pressing the failure button closes the activity.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elsato.zbkj.com.newxbsdk2.R;
import elsato.zbkj.com.newxbsdk2.base.XBSDKBaseActivity;
import elsato.zbkj.com.newxbsdk2.bean.IdentityCardInfo;

public class NXBShowCardMessageActivity extends XBSDKBaseActivity implements View.OnClickListener {
    private ImageView mImageView,
            mResultImageView;

    private TextView mNameTextView,
            mSexTextView,
            mNationTextView,
            mBirthdayTextView,
            mAddressTextView,
            mResultAddressTextView,
            mCardNumberTextView,
            mOfficeTextView,
            mPeriodTextView;
    private Button check_gzt;
    private Button check_gzt_fail;
    private IdentityCardInfo card;
    private LinearLayout mResultLayout;
    private TextView nxb_showmessage_errortext;

    /**
     * Needs the layout in place and card non-null; otherwise findViewById or the card getters
     * would fail.
     */
    private void ShowCard() {
        mImageView = (ImageView) findViewById(R.id.verify_card_img);
        mNameTextView = (TextView) findViewById(R.id.verify_name_tv);
        mSexTextView = (TextView) findViewById(R.id.verify_sex_tv);
        mNationTextView = (TextView) findViewById(R.id.verify_nation_tv);
        mBirthdayTextView = (TextView) findViewById(R.id.verify_birth_tv);
        mAddressTextView = (TextView) findViewById(R.id.verify_address_tv);
        mCardNumberTextView = (TextView) findViewById(R.id.verify_cardnumber_tv);
        mOfficeTextView = (TextView) findViewById(R.id.verify_office_tv);
        mPeriodTextView = (TextView) findViewById(R.id.verify_period_tv);
        nxb_showmessage_errortext = (TextView) findViewById(R.id.nxb_showmessage_errortext);
        check_gzt = (Button) findViewById(R.id.check_gzt);
        check_gzt_fail = (Button) findViewById(R.id.check_gzt_fail);
        check_gzt.setOnClickListener(this);
        check_gzt_fail.setOnClickListener(this);
        mNameTextView.setText(card.getName());
        mSexTextView.setText(card.getSex());
        mNationTextView.setText(card.getNation());
        mBirthdayTextView.setText(card.getBirth());
        mAddressTextView.setText(card.getAddress());
        mCardNumberTextView.setText(card.getIdNo());
        mOfficeTextView.setText(card.getPolice());
        // The validity period is shown as start and end joined by a hyphen, in the form
        // "start-end".
        mPeriodTextView.setText(card.getStart() + "-" + card.getEnd());
        // Falls back to the default header image when the card has no photo.
        if (card.getBitmap() != null) {
            mImageView.setImageBitmap(card.getBitmap());
        } else {
            mImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_default_cardheader));
        }
        // The error panel and the failure button are always shown and the check button is hidden,
        // so closing is the only action offered.
        nxb_showmessage_errortext.setVisibility(View.VISIBLE);
        nxb_showmessage_errortext.setText(card.error);
        check_gzt_fail.setVisibility(View.VISIBLE);
        check_gzt.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_gzt) {
        } else if (v.getId() == R.id.check_gzt_fail) {
            // The failure button just closes this screen.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nxbshow_cardmessage);
        setTitle("身份连接", 8, 0);
        // The card arrives as a Parcelable under the key "idcard".
        card = getIntent().getParcelableExtra("idcard");
        ShowCard();
    }
}
