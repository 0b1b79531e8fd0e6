/*
 * Base type for chat protocol messages, with a reflective factory that turns a JSON object into
 * the subclass named by its cmd field. Subclasses take their content through setMessage and return
 * it through getMessage. encodeMessages expects that to be a JSONObject.
 */
package com.ralneria.controllers.websocket;

import android.content.Context;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

public abstract class Message {

    public static Message decodeMessages(final Context context, final JSONObject jsonObject) {

        Message message = null;

        try {

            String command = jsonObject.getString("cmd");

            // The message class is named after the command with its first letter capitalized
            Class<?> aClass = Class.forName(
                    "com.ralneria.models.websocket.messages." +
                            new String(new char[]{command.charAt(0)}).toUpperCase() +
                            command.substring(1)
            );

            try {

                // A constructor taking a Context is used when present. Otherwise the class falls
                // back to its no-argument constructor.
                Constructor<?> constructor = aClass.getConstructor(Context.class);

                message = (Message) constructor.newInstance(context);

            } catch (NoSuchMethodException e) {

                Constructor<?> constructor = aClass.getConstructor();

                message = (Message) constructor.newInstance();
            }

            message.setMessage(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }

    public static JSONObject encodeMessages(Message message) {
        return (JSONObject) message.getMessage();
    }

    public abstract void setMessage(Object... params);

    public abstract String getCommand();

    public abstract Object getData();

    public abstract Object getMessage();
}
