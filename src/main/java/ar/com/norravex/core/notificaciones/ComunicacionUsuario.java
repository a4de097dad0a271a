/*
 * Bundles a message for the user: styled text, optional labels for a positive and a negative
 * button, a callback for each, and a hide flag. Callers set values on a Builder through chained
 * methods, then call build, which hands the Builder to the private constructor. The constructor
 * copies every field into the new instance, which then offers only getters and two methods that
 * run the callbacks. The hide flag starts true and only notHide turns it off.
 */
package ar.com.norravex.core.notificaciones;

import android.text.SpannableStringBuilder;

public class ComunicacionUsuario {

    private SpannableStringBuilder texto;
    private String positiveButtonText;
    private String negativeButtonText;
    private ButtonActionCallback positiveAction;
    private ButtonActionCallback negativeAction;
    /**
     * Comes from the Builder, where it defaults to true unless notHide was called.
     */
    private boolean hide;

    /**
     * Copies each field once, so later Builder calls do not change this instance. The text object
     * is shared by reference, not copied.
     */
    private ComunicacionUsuario(Builder builder){
        texto = builder.texto;
        positiveButtonText = builder.positiveButtonText;
        negativeButtonText = builder.negativeButtonText;
        positiveAction = builder.positiveAction;
        negativeAction = builder.negativeAction;
        hide = builder.hide;
    }


    public static class Builder {

        private SpannableStringBuilder texto;
        private String positiveButtonText;
        private String negativeButtonText;
        private ButtonActionCallback positiveAction;
        private ButtonActionCallback negativeAction;
        private boolean hide = true;

        public Builder texto(String texto){
            // Wraps plain text in a new SpannableStringBuilder so both overloads store the same
            // type. Whichever overload runs last sets the text.
            this.texto = new SpannableStringBuilder().append(texto);
            return this;
        }

        public Builder texto(SpannableStringBuilder texto){
            // Keeps the caller's own object, so edits the caller makes afterward show through
            // getTexto.
            this.texto = texto;
            return this;
        }


        public Builder positiveText(String buttonText) {
            positiveButtonText = buttonText;
            return this;
        }

        public Builder negativeText(String buttonText) {
            negativeButtonText = buttonText;
            return this;
        }

        public Builder positiveAction(ButtonActionCallback action) {
            positiveAction = action;
            return this;
        }

        public Builder negativeAction(ButtonActionCallback action) {
            negativeAction = action;
            return this;
        }

        public Builder notHide() {
            hide = false;
            return this;
        }


        /**
         * Nothing is checked here: text, labels and actions that were never set stay null in the
         * result.
         */
        public ComunicacionUsuario build(){
            return new ComunicacionUsuario(this);
        }
    }

    public SpannableStringBuilder getTexto() {
        return texto;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public boolean hide() {
        return hide;
    }

    public void executePositiveAction() {
        // With no action set, the call does nothing instead of throwing NullPointerException.
        if (positiveAction != null) {
            positiveAction.action();
        }
    }

    public void executeNegativeAction() {
        if (negativeAction != null) {
            negativeAction.action();
        }
    }
}
