package palio.application.util;

import torn.gui.form.Form;
import torn.omea.framework.core.OmeaObject;

/**
 * Copies values between the fields of a form and the attributes of the same name of an object.
 */
public class DataTransfer {
    public static void importDataFromObject(Form form, OmeaObject object) {
        for (String field : form.getFields()) {
            // Fields without an attribute of the same name are skipped. Values are copied without
            // conversion.
            if (object.getPool().isAttribute(field)) {
                form.setField(field, object.getAttribute(field));
            }
        }
    }

    public static void exportDataToObject(OmeaObject object, Form form) {
        for (String field : form.getFields()) {
            if (object.getPool().isAttribute(field)) {
                // Every matching field is written, whether it changed or not.
                object.setAttribute(field, form.getField(field));
            }
        }
    }
}
