/*
 * Immutable one-string holder: the private constructor forces callers through getInstance, which
 * returns a new object on each call.
 */
package com.obreno.kgd.bean;

public class MessageWrap {

        public final String message;

        public static MessageWrap getInstance(String message) {
            return new MessageWrap(message);
        }

        private MessageWrap(String message) {
            this.message = message;
        }
    }
