package com.briratec.hyrz;

import android.support.v4.app.Fragment;

import com.briratec.hyrz.interfaces.ApiResultCallback;
import com.briratec.hyrz.view.LoadingDialog;

import java.util.List;

/**
 * Base of every fragment: replies of ServerApi arrive as onResult(code, url, data, adverts) and
 * are handed on to onEvent unless a fragment overrides onResult.
 */
public abstract class BaseFragment extends Fragment implements ApiResultCallback {

	private LoadingDialog loadingDialog;

	public void initViews() {}

	public void initAdapter() {}

	public void loadData() {}

	@Override
	public void onResult(int resultCode, Object... result) {
		onEvent(resultCode, result);
	}

	@Override
	public void onError(int errorCode) {
		onResult(errorCode);
	}

	@Override
	public void onResultWithAds(int resultCode, String url, List data, List adverts) {
		onResult(resultCode, url, data, adverts);
	}

	public void onEvent(int resultCode, Object... result) {}

	public void showLoading(String message) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
