/*
 * Implements a coroutine lambda that applies one UI update to MainActivity, chosen by step. Steps
 * 0, 1 and 2 run the same statements, which put the announcement area into a failed-restore state.
 * Step 3 shows a short toast that the restore list was cleared, and step 4 or any other value
 * shows a toast that it was updated. invoke builds a fresh instance through create with the same
 * step and the given continuation, runs invokeSuspend on it with Unit and returns Unit.
 * invokeSuspend never suspends: each branch does its work at once.
 */
package app.published;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronia.app.R;
import com.fenronia.app.ui.MainActivity;

import functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import suspending.SuspendLambda;

public final class UiStateCoroutine extends SuspendLambda implements Function2 {
    public final int step;
    public final MainActivity activity;

    /**
     * step must stay the same for a run; create, invokeSuspend and invoke all branch on it.
     */
    public UiStateCoroutine(MainActivity mainActivity, Continuation completion, int i) {
        // The 2 matches the two arguments, scope and continuation, that invoke receives.
        super(2, completion);
        step = i;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Each copy keeps this activity and step and takes the new completion; obj, the scope, is
        // not used. Any step outside 0 to 3 becomes 4, which invokeSuspend handles like every
        // other value outside that range.
        switch (this.step) {
            case 0:
                return new UiStateCoroutine(this.activity, completion, 0);
            case 1:
                return new UiStateCoroutine(this.activity, completion, 1);
            case 2:
                return new UiStateCoroutine(this.activity, completion, 2);
            case 3:
                return new UiStateCoroutine(this.activity, completion, 3);
            default:
                return new UiStateCoroutine(this.activity, completion, 4);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object object;
        // The fields are copied into locals once, and object ends as Unit on every branch that
        // returns.
        int step = this.step;
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (step) {
            case 0:
                // Rethrows when the resume value is a failed Result; the Unit passed by invoke
                // never is, so the work goes on.
                ResultKt.throwOnFailure(obj);
                // Fields are read and changed one at a time, so a null found later leaves the
                // earlier changes in place. If only tvAnnouncement is null, the container is
                // already visible and the button and icon already hidden when the throw happens.
                View obj2 = mainActivity.announcementContainer;
                if(obj2 != null) {
                    obj2.setVisibility(View.VISIBLE);
                    obj2 = mainActivity.btnAnnouncementDownload;
                    if(obj2 != null){
                        obj2.setVisibility(View.GONE);
                        obj2 = mainActivity.btnAnnouncementDownload;
                        if(obj2 != null){
                            // The button is unwired as well as hidden, so it keeps no click
                            // handler while gone.
                            obj2.setOnClickListener((View.OnClickListener) null);
                            obj2 = mainActivity.ivAnnouncementIcon;
                            if(obj2 != null){
                                ((ImageView) obj2).setImageDrawable((Drawable) null);
                                // The icon is both cleared and hidden, so it holds no drawable
                                // while gone.
                                obj2 = mainActivity.ivAnnouncementIcon;
                                if(obj2 != null){
                                    obj2.setVisibility(View.GONE);
                                    obj2 = mainActivity.tvAnnouncement;
                                    // The message text comes from the
                                    // restore_download_status_failed string resource, read through
                                    // the activity.
                                    if(obj2 != null){
                                        ((TextView) obj2).setText(mainActivity.getString(R.string.restore_download_status_failed));
                                        object = unit;
                                    }else{
                                        // Each else branch passes the field name to w2.h_2.i and
                                        // then throws null, so a missing view aborts the coroutine
                                        // with an exception instead of skipping the update.
                                        w2.h_2.i("tvAnnouncement");
                                        throw null;
                                    }
                                }else{
                                    w2.h_2.i("ivAnnouncementIcon");
                                    throw null;
                                }
                            }else{
                                w2.h_2.i("ivAnnouncementIcon");
                                throw null;
                            }
                        }else{
                            w2.h_2.i("btnAnnouncementDownload");
                            throw null;
                        }
                    }else{
                        w2.h_2.i("btnAnnouncementDownload");
                        throw null;
                    }
                }else{
                    w2.h_2.i("announcementContainer");
                    throw null;
                }
                break;
            // Same statements and outcome as step 0.
            case 1:
                ResultKt.throwOnFailure(obj);
                View obj3 = mainActivity.announcementContainer;
                if(obj3 != null){
                    obj3.setVisibility(View.VISIBLE);
                    obj3 = mainActivity.btnAnnouncementDownload;
                    if(obj3 != null){
                        obj3.setVisibility(View.GONE);
                        obj3 = mainActivity.btnAnnouncementDownload;
                        if(obj3 != null){
                            obj3.setOnClickListener((View.OnClickListener) null);
                            obj3 = mainActivity.ivAnnouncementIcon;
                            if(obj3 != null){
                                ((ImageView) obj3).setImageDrawable((Drawable) null);
                                obj3 = mainActivity.ivAnnouncementIcon;
                                if(obj3 != null){
                                    obj3.setVisibility(View.GONE);
                                    obj3 = mainActivity.tvAnnouncement;
                                    if(obj3 != null){
                                        ((TextView) obj3).setText(mainActivity.getString(R.string.restore_download_status_failed));
                                        object = unit;
                                    }else{
                                        w2.h_2.i("tvAnnouncement");
                                        throw null;
                                    }
                                }else{
                                    w2.h_2.i("ivAnnouncementIcon");
                                    throw null;
                                }
                            }else{
                                w2.h_2.i("ivAnnouncementIcon");
                                throw null;
                            }
                        }else{
                            w2.h_2.i("btnAnnouncementDownload");
                            throw null;
                        }
                    }else{
                        w2.h_2.i("btnAnnouncementDownload");
                        throw null;
                    }
                }else{
                    w2.h_2.i("announcementContainer");
                    throw null;
                }
                break;
            // Same statements and outcome as step 0.
            case 2:
                ResultKt.throwOnFailure(obj);
                View obj4 = mainActivity.announcementContainer;
                if(obj4 != null){
                    obj4.setVisibility(View.VISIBLE);
                    obj4 = mainActivity.btnAnnouncementDownload;
                    if(obj4 != null){
                        obj4.setVisibility(View.GONE);
                        obj4 = mainActivity.btnAnnouncementDownload;
                        if(obj4 != null){
                            obj4.setOnClickListener((View.OnClickListener) null);
                            obj4 = mainActivity.ivAnnouncementIcon;
                            if(obj4 != null){
                                ((ImageView) obj4).setImageDrawable((Drawable) null);
                                obj4 = mainActivity.ivAnnouncementIcon;
                                if(obj4 != null){
                                    obj4.setVisibility(View.GONE);
                                    obj4 = mainActivity.tvAnnouncement;
                                    if(obj4 != null){
                                        ((TextView) obj4).setText(mainActivity.getString(R.string.restore_download_status_failed));
                                        object = unit;
                                    }else{
                                        w2.h_2.i("tvAnnouncement");
                                        throw null;
                                    }
                                }else{
                                    w2.h_2.i("ivAnnouncementIcon");
                                    throw null;
                                }
                            }else{
                                w2.h_2.i("ivAnnouncementIcon");
                                throw null;
                            }
                        }else{
                            w2.h_2.i("btnAnnouncementDownload");
                            throw null;
                        }
                    }else{
                        w2.h_2.i("btnAnnouncementDownload");
                        throw null;
                    }
                }else{
                    w2.h_2.i("announcementContainer");
                    throw null;
                }
                break;
            case 3:
                ResultKt.throwOnFailure(obj);
                // Step 3 only shows a short toast from restore_list_cleared; it uses the activity
                // as the Context and touches none of its views.
                Toast.makeText(mainActivity, mainActivity.getString(R.string.restore_list_cleared), Toast.LENGTH_SHORT).show();
                object = unit;
                break;
            default:
                // Reached by step 4 and by any step outside 0 to 3.
                ResultKt.throwOnFailure(obj);
                Toast.makeText(mainActivity, mainActivity.getString(R.string.restore_list_updated), Toast.LENGTH_SHORT).show();
                object = unit;
                break;
        }
        return object;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UiStateCoroutine coroutine;
        // All branches act alike: create keeps the step, so the new instance takes the matching
        // branch in invokeSuspend. Its result is dropped and Unit is returned directly.
        switch (step) {
            case 0:
                // Casting obj to CoroutineScope makes a non-scope first argument fail with
                // ClassCastException before create runs.
                coroutine = (UiStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit29 = Unit.INSTANCE;
                coroutine.invokeSuspend(unit29);
                return unit29;
            case 1:
                coroutine = (UiStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit30 = Unit.INSTANCE;
                coroutine.invokeSuspend(unit30);
                return unit30;
            case 2:
                coroutine = (UiStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit31 = Unit.INSTANCE;
                coroutine.invokeSuspend(unit31);
                return unit31;
            case 3:
                coroutine = (UiStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit32 = Unit.INSTANCE;
                coroutine.invokeSuspend(unit32);
                return unit32;
            default:
                coroutine = (UiStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit33 = Unit.INSTANCE;
                coroutine.invokeSuspend(unit33);
                return unit33;
        }
    }
}
