/*
 * Holds one string result in LiveData for a screen to observe. Producers set the public mutable
 * field, while getResultLiveData hands out the read-only type.
 */
package app.result;

import android.app.Application;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class ResultViewModel extends AndroidViewModel {

    public MutableLiveData<String> resultLiveData = new MutableLiveData<String>();

    public ResultViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public LiveData<String> getResultLiveData() {
        return resultLiveData;
    }
}
