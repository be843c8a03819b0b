/*
 * Pairs one key with a list of items, such as a group and its patients; the list is kept by
 * reference and can be replaced through setItems.
 */
package mpat.ui.bean;

import java.util.List;

/**
 * 分组列表
 */
public class KeyListPair<K, V> {
    private K key;
    private List<V> items;

    public KeyListPair(K key, List<V> items) {
        this.key = key;
        this.items = items;
    }

    public K getKey() {
        return key;
    }

    public List<V> getItems() {
        return items;
    }

    public void setItems(List<V> items) {
        this.items = items;
    }

}
