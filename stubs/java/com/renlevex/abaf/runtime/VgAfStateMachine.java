// Stand-in for the indoor-map SDK's application framework (abaf): builds the components named in a
// configuration from a name-to-class table, finds their @SignalHandler inner classes and delivers
// each broadcast signal, in order, to every handler of that signal class. A state change is
// broadcast as a VgAfStateSignal.
package com.renlevex.abaf.runtime;

import android.content.Context;

import com.renlevex.abaf.api.AbstractComponent;
import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.SignalHandler;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VgAfStateMachine {

    private final Context mContext;
    private final Map<String, AbstractComponent> mComponents = new LinkedHashMap<>();
    private final List<Object[]> mHandlers = new ArrayList<>();
    private Serializable mState;

    public VgAfStateMachine(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public AbstractComponent getComponent(String name) {
        return mComponents.get(name);
    }

    Map<String, AbstractComponent> getComponents() {
        return mComponents;
    }

    public Serializable getState() {
        return mState;
    }

    /**
     * Builds the components in the order given. Each entry of the array holds "name" (the role other
     * components look it up by), "class" (a key of classes) and optional "params".
     */
    public void createComponents(JSONArray config, Map<String, Class<? extends AbstractComponent>> classes)
            throws JSONException {
        for (int i = 0; i < config.length(); i++) {
            JSONObject entry = config.getJSONObject(i);
            Class<? extends AbstractComponent> type = classes.get(entry.getString("class"));
            if (type == null) {
                throw new JSONException("Unknown component " + entry.getString("class"));
            }
            try {
                Constructor<? extends AbstractComponent> constructor =
                        type.getConstructor(VgAfStateMachine.class, JSONObject.class);
                AbstractComponent component = constructor.newInstance(this, entry.optJSONObject("params"));
                mComponents.put(entry.getString("name"), component);
                registerHandlers(component);
            } catch (ReflectiveOperationException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                throw new IllegalStateException("Cannot build component " + type.getSimpleName(), cause);
            }
        }
    }

    private void registerHandlers(AbstractComponent component) throws ReflectiveOperationException {
        for (Class<?> inner : component.getClass().getClasses()) {
            SignalHandler annotation = inner.getAnnotation(SignalHandler.class);
            if (annotation != null && VgAfSignalHandler.class.isAssignableFrom(inner)) {
                Object handler = inner.getConstructor(component.getClass()).newInstance(component);
                mHandlers.add(new Object[] {annotation.signal(), handler});
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void sendBroadcast(AbstractSignal signal) {
        for (Object[] entry : new ArrayList<>(mHandlers)) {
            if (entry[0] == signal.getClass()) {
                ((VgAfSignalHandler<AbstractSignal>) entry[1]).handleSignal(signal);
            }
        }
        signal.dispose();
    }

    public void setState(Serializable state) {
        mState = state;
        sendBroadcast(new VgAfStateSignal(state));
    }

    public void dispose() {
        for (AbstractComponent component : mComponents.values()) {
            component.dispose();
        }
        mComponents.clear();
        mHandlers.clear();
    }
}
