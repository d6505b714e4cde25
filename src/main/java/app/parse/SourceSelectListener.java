package app.parse;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import c.a.a.b.b_2;
import c.a.n;
import c.a.p;

import com.cyrovia.md5.app.parse.ParseRsActivity;

public class SourceSelectListener implements AdapterView.OnItemSelectedListener{

    private final ParseRsActivity activity;
    private final ArrayAdapter adapter;

    public SourceSelectListener(ParseRsActivity activity, ArrayAdapter adapter){
        this.activity=activity;
        this.adapter=adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.confirm(1);
        // This is set before loading, because the load reads the source back through
        // getSelectedSource().
        activity.selectedSource = (String) adapter.getItem(position);
        n.a((p<Object>) emitter -> {
            emitter.onNext(activity.loadResults(activity.getSelectedSource()));
            emitter.onComplete();
        })
                .b(c.a.k.b_2.Fu())
                .a(b_2.su())
                .a(activity.bindToLifecycle())
                .c(list -> activity.showResults(list));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
