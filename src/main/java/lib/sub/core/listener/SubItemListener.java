/*
 * A single callback that receives the tapped view itself, not the plan.
 */
package lib.sub.core.listener;

import android.view.View;

/**
 * A plan item of the subscription page was tapped (the item view, a SubPriceItemCommView).
 */
public interface SubItemListener {
    void subItemEvents(View item);
}
