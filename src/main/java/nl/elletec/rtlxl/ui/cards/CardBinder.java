package nl.elletec.rtlxl.ui.cards;

import com.elletec.networklayer.pojo.rtl.Response;

/**
 * A card holder that shows one item. The response is the one the item came from, or null.
 */
public interface CardBinder<T> {

    void bind(T item, Response response);
}
