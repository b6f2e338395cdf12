/*
 * Turns app bar scroll offsets into three states and calls the abstract onStateChanged only when
 * the state actually changes. Subclasses react in onStateChanged, and the public state field holds
 * the last state seen.
 */
package app.personal_space;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {

        EXPANDED,

        COLLAPSED,

        IDLE;

    }

    public State state = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means expanded, and an offset whose magnitude reaches the total scroll
        // range (for example -300 with a range of 300) means collapsed. Anything in between is
        // IDLE. The callback runs before the field is updated, so during it state still holds the
        // previous value.
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

}
