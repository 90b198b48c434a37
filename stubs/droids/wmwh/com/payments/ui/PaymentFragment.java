/*
 * Stand-in for the Google Play billing screen of the payments module: billing cannot run here, so
 * it shows the number it was opened for as unpaid.
 */
package droids.wmwh.com.payments.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.wdaawt.whatsdog.R;

public class PaymentFragment extends Fragment {

    public static PaymentFragment newInstance(int userNumberId, String phoneNumber, String authToken) {
        Bundle args = new Bundle();
        args.putString("phone_number", phoneNumber);
        PaymentFragment fragment = new PaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText(getString(R.string.unpaid, requireArguments().getString("phone_number")));
        return view;
    }
}
