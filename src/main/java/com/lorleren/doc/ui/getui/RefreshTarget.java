/*
 * Pairs the screen class a push points at with the events to post for it.
 */
package com.lorleren.doc.ui.getui;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.event.BaseEvent;

public class RefreshTarget {
    public Class<?> targetClass;
    public List<BaseEvent> events = new ArrayList<>();
}
