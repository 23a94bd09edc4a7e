package com.soltalor.bld.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.WebSiteActivity;
import com.raldazo.jnlibs.fragment.JnFragment;

/**
 * 关于: the flavor's introduction, and a button to the company's website.
 */
public class AboutFragment extends JnFragment {

    @BindView(R.id.tvIntro)
    TextView tvIntro;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("关于");
        tvIntro.setText(FlavorConfig.ABOUT_INTRO);
    }

    @OnClick(R.id.bWebSite)
    void webSite() {
        startActivity(new Intent(getActivity(), WebSiteActivity.class));
    }
}
