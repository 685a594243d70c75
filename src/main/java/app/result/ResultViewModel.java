package app.result;

import android.app.Application;

import androidx.lifecycle.LiveData;

import b.p.t;

public class ResultViewModel extends b.p.a {

    public t<String> resultLiveData = new t<String>();

    public ResultViewModel(Application application) {
        super(application);
    }

    @Override
    public void d() {
        super.d();
    }

    public LiveData<String> getResultLiveData() {
        return resultLiveData;
    }
}
