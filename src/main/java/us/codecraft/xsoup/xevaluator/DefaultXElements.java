/*
 * Wraps a jsoup Elements collection as a list of XElement items, each built with the shared
 * ElementOperator when the object is constructed; get, list and toString then read text through
 * those wrappers, while getElements returns the collection that was passed in.
 */
package us.codecraft.xsoup.xevaluator;

import html.parser.nodes.ParserElement;

import java.util.ArrayList;
import java.util.List;

import xpath.select.core.evaluator.DefaultXElement;
import xpath.select.core.evaluator.ElementOperator;
import xpath.select.core.XElement;
import xpath.select.core.XElements;

import org.jsoup.select.Elements;

public class DefaultXElements extends ArrayList<XElement> implements XElements {

    public Elements elements;

    public ElementOperator elementOperator;

    public DefaultXElements(Elements elements, ElementOperator elementOperator) {
        this.elements = elements;
        this.elementOperator = elementOperator;
        // The wrappers are built once here, so assigning a new value to the elements field later
        // does not rebuild the list.
        initList();
    }

    private void initList() {
        for (ParserElement element : elements) {
            add(new DefaultXElement(element, elementOperator));
        }
    }

    @Override
    public String get() {
        if (size() < 1) {
            return null;
        }
        return get(0).get();
    }

    @Override
    public Elements getElements() {
        return elements;
    }

    @Override
    public List<String> list() {
        List<String> strings = new ArrayList<String>();
        for (XElement XElement : this) {
            String s = XElement.get();
            // Null results are dropped, so the returned list can be shorter than this collection.
            if (s != null)
                strings.add(s);
        }
        return strings;
    }

    @Override
    public String toString() {
        return get();
    }

}
