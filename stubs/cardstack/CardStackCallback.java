/*
 * Stand-in of the card stack library's listener (the library is not served), under the package and
 * name its callers use.
 */
package cardstack;

import android.view.View;

import com.yuyakaido.android.cardstackview.Direction;

/** Told what the cards of a stack do. */
public interface CardStackCallback {
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}
