/*
 * Shows the permission notice layout. When its close view is tapped, it marks the notice as shown
 * in preferences, removes itself and hands control back to IntroActivity to continue the
 * permission check.
 */
package kr.co.belrivel.belrivel;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.data.PreferenceManager;

public class FragmentPermission extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission, container, false);


        view.findViewById(R.id.fragmentClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written before the host is called back, so checkPermissonPopup runs with the
                // flag already stored.
                PreferenceManager.getInstance().setBoolean(getActivity(), CommonConst.PREF_KEY_IS_PERMISSION, true);

                // Removal looks the fragment up by TAG_FRAGMENT_PERMISSION, so it must have been
                // added under that tag; the cast below needs the host to be an IntroActivity.
                getActivity().getFragmentManager().beginTransaction()
                        .remove(getActivity().getFragmentManager().findFragmentByTag(CommonConst.TAG_FRAGMENT_PERMISSION))
                        .commit();


                ((IntroActivity)getActivity()).checkPermissonPopup();
            }
        });

        return view;
    }
}
