/*
 * Plugs into the OkGo request lifecycle. onStart runs before the request is sent, and
 * convertResponse turns the okhttp Response into T through JsonConvert, so a subclass only has to
 * supply its result type as the type argument.
 */
package com.obreno.kgd.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.obreno.kgd.APP;
import com.obreno.kgd.newcallback.JsonConvert;
import com.obreno.kgd.newcallback.NewJsonCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.Response;

/**
 * Signs a form POST (timestamp, token, sign as params and headers) and parses the reply into the
 * subclass's type argument.
 */
public abstract class EncryptCallback<T> extends AbsCallback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // Runs after super.onStart. The token is read from the app's preferences on every request,
        // and null is passed when none is stored.
        NewJsonCallback.sign(request, request.getParams(), request.getUrl(),
                new AppPreferences(APP.getContext()).getString("token", null));
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // T is taken from the first type argument of the runtime class's direct superclass, so
        // that class must extend EncryptCallback with a concrete type; a raw subclass makes this
        // cast throw ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new JsonConvert<T>(type).convertResponse(response);
    }
}
