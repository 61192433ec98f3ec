package mixi.sdk.android.core;

import android.os.Bundle;

/**
 * Stand-in for the mixi SDK (not served): how a call of the container ends.
 */
public interface CallbackListener {
	void onCancel();

	void onComplete(Bundle bundle);

	void onError(ErrorInfo error);

	void onFatal(ErrorInfo error);
}
