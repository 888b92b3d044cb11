package nl.elletec.rtlxl.ui.program;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Abstract;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The programme page for the abstract key in KEY_ABSTRACT. Only its title so far: the page's
 * seasons, sections and favourite button belong to the programme page's own work.
 */
public class ProgramActivity extends AppCompatActivity {

    private Subscription loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("KEY_ABSTRACT_NAME");
        if (name != null) {
            setTitle(name);
        }
        String key = getIntent().getStringExtra("KEY_ABSTRACT");
        loading = rx.Observable.fromCallable(() -> NetworkLayer.getInstance().getContentService().getProgramOverview(key).execute().body())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(program -> {
                    if (program != null && program.abstracts != null) {
                        for (Abstract item : program.abstracts) {
                            if (key.equals(item.key)) {
                                setTitle(item.name);
                            }
                        }
                    }
                }, error -> { });
    }

    @Override
    protected void onDestroy() {
        loading.unsubscribe();
        super.onDestroy();
    }
}
