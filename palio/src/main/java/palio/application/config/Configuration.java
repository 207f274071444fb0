package palio.application.config;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.dom4j.tree.DefaultElement;
import org.xml.sax.SAXException;

import palio.application.Home;
import palio.application.config.gui.Control;
import palio.application.config.gui.StandardControls;
import palio.application.config.gui.XMLControl;
import palio.application.log.CommonsLogger;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;

import torn.gui.DateField;
import torn.gui.TimestampField;
import torn.omea.utils.JavaUtils;
import torn.util.FormatHandler;
import torn.util.FormatHandlers;

/**
 * Configuration provider for any application -
 * application configuration is {@link org.dom4j.Document XML document}. It is stored in a file, so that
 * it survives application restart. The file itself is {@link Home#getHomeDirectory()} plus the given filename.<br/>
 * Contents of the {@link org.dom4j.Document XML document} are hierarchically organized
 * {@link palio.application.config.Configuration.Element elements} whose texts hold the values.<br/>
 * Addressing of nodes (elements) is made using file-path-like notation, that is "." is used as separator.<br/>
 * Use convenience {@link Configuration#connect(palio.application.config.gui.Control, String, torn.util.FormatHandler, Object) method}
 * to connect a {@link palio.application.config.gui.Control} to a configuration element, so that both
 * follow each other's changes.<br/>
 * Changes are saved to the file automatically after a delay.
 */
public class Configuration {

    
    
    /**
     * Makes the parser build this class's Element, so every node read from the file can report
     * changes and takes part in locking.
     */
    private final DocumentFactory documentFactory = new DocumentFactory() {
        @Override
        public org.dom4j.Element createElement(QName qname) {
            return new Element(qname);
        }
    };
    
    // time how long to wait before configuration gets stored after first
    // change pops up
    private static final long SAVE_DELAY = 1000 * 60 * 5;  // 5 minutes
    
    /**
     * A single daemon timer is shared by all configurations, so pending saves do not keep the JVM
     * running at exit.
     */
    private static final Timer saveTimer = new Timer(true);
    
    private final Lock writeOrSaveLock = new ReentrantLock();
    private final Document document;
    private final File sourceFile;
    private boolean needToSave = false;
    private boolean saveScheduled = false;
    
    
    /** 
     * initiates the configuration using given filename.<br/>
     * If the file exists, it gets loaded into {@link Document}. If any error occurs
     * a dialog is shown with options "Try again" and "Load default". "Try again" 
     * causes the file to be loaded again, otherwise an empty default configuration is used.<br/>
     * If the file does not exist yet, an empty default configuration is used.
     * @param fileName name of the configuration file, relative to the home directory.
     */
    public Configuration(String fileName) {
        this.sourceFile = new File(Home.getHomeDirectory(), fileName);
        if (sourceFile.exists()) {
            Document doc;
            // Loops until the file parses, or until the user picks any option other than the
            // first, in which case an empty "configuration" document is used.
            WHILE: while (true) {
                SAXReader loader = new SAXReader();
                loader.setDocumentFactory(this.documentFactory);
                try {
                    // External entities are turned off. A parser that rejects these features is
                    // still used with its defaults.
                    loader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    loader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException e) {
                    // parser does not support these features, read with its defaults
                }
                try {
                    doc = loader.read(this.sourceFile);
                    break WHILE;
                } catch (DocumentException e) {
                    int option = Messages.showOptionDialog(null, CommonsLanguage.getText("configuration.cannot-load", sourceFile.getPath()), CommonsLanguage.getText("configuration.cannot-load-title"), new Object[]{CommonsLanguage.getText("generics.try-again"), CommonsLanguage.getText("configuration.load-default")});
                    if (option == 0) {
                        continue WHILE;
                    }
                    doc = DocumentHelper.createDocument(new Element("configuration"));
                    break WHILE;
                }
            }
            this.document = doc;
        } else {
            this.document = DocumentHelper.createDocument(new Element("configuration"));
        }
        // Every mutating Element method locks writeOrSaveLock before it fires a change event, and
        // these root listeners release it. Each change reaches the root, because events bubble up
        // to all ancestors, so the lock is released once per change. Any new mutator must keep
        // this lock/fire pairing.
        this.getRoot().addConfigurationListener(new ConfigurationListener() {
            public void contentChanged(Element element) {
                // Only a change while no save task is pending schedules one, so a burst of edits
                // leads to one write SAVE_DELAY later.
                if (!saveScheduled) {
                    putSaveTask();
                }
                needToSave = true;
                Logger.getLogger("palio.application.config").config(sourceFile.getPath() + ':' + element + " content changed");
                writeOrSaveLock.unlock();
            }

            public void childAdded(Element parent, Element child) {
                if (!saveScheduled) {
                    putSaveTask();
                }
                needToSave = true;
                Logger.getLogger("palio.application.config").config(sourceFile.getPath() + ':' + child + " added to " + parent);
                writeOrSaveLock.unlock();
            }

            public void childRemoved(Element parent, Element child) {
                if (!saveScheduled) {
                    putSaveTask();
                }
                needToSave = true;
                Logger.getLogger("palio.application.config").config(sourceFile.getPath() + ':' + child + " removed from " + parent);
                writeOrSaveLock.unlock();
            }
        });
    }

    private void putSaveTask() {
        this.saveScheduled = true;
        Configuration.saveTimer.schedule(new TimerTask() {

            // just pass onto the save()
            @Override
            public void run() {
                saveScheduled = false;
                Configuration.this.save();
            }
        }, Configuration.SAVE_DELAY);
    }    
    /**
     * writes the document to the file, if there are unsaved changes.<br/>
     * While saving, the configuration writing lock is held, so no other thread can change the configuration;
     * a dialog shown off the event dispatch thread waits without it.<br/>
     * If writing fails, a dialog is shown offering to try again. On the event dispatch thread the other
     * option is "Cancel", which gives up; on other threads it is "Save later", which schedules another save.
     */
    public void save() {
        // Holding the same lock that mutators take keeps the document from changing while it is
        // written.
        this.writeOrSaveLock.lock();
        try {
            // Tasks scheduled before a save that already ran find nothing to do and return here.
            if(!this.needToSave){
                return;
            }
            WHILE:
            while(true){
                try {
                    OutputFormat format = OutputFormat.createPrettyPrint();
                    XMLWriter writer = new XMLWriter(new FileOutputStream(this.sourceFile), format);
                    try {
                        writer.write(document);
                    } finally {
                        writer.close();
                    }
                    this.needToSave = false;
                    CommonsLogger.getLogger("palio.application.config").config("configuration saved to " + this.sourceFile.getPath());
                    return;
                } catch (IOException e) {
                    // When the user cancels on the event dispatch thread, needToSave stays true,
                    // and no task is scheduled here, so the changes are written by a later
                    // explicit save or by the task that the next change schedules.
                    if(SwingUtilities.isEventDispatchThread()){
                        int option = Messages.showOptionDialog(null, CommonsLanguage.getText("configuration.cannot-save", this.sourceFile.getPath()), CommonsLanguage.getText("configuration.cannot-save-title"), new Object[]{CommonsLanguage.getText("generics.try-again"), CommonsLanguage.getText("generics.cancel")});
                        if(option == 0){
                            continue WHILE;
                        }else{
                            return;
                        }
                    }else{
                        // The dialog waits for the event thread, which may itself be changing the
                        // configuration (a connected window moved), so the lock is let go meanwhile.
                        this.writeOrSaveLock.unlock();
                        int option = Messages.showOptionDialog(null, CommonsLanguage.getText("configuration.cannot-save", this.sourceFile.getPath()), CommonsLanguage.getText("configuration.cannot-save-title"), new Object[]{CommonsLanguage.getText("generics.try-again"), CommonsLanguage.getText("configuration.save-later")});
                        this.writeOrSaveLock.lock();
                        if(option == 0){
                            continue WHILE;
                        }else{
                            // The lock is still held here, and it is reentrant, so scheduling a
                            // save from inside save is allowed.
                            this.putSaveTask();
                            return;
                        }
                    }
                }
            }
        } finally {
            this.writeOrSaveLock.unlock();
        }
    }

    /**
     * gets root of the configuration, that is the main tree node
     */
    public Element getRoot() {
        return (Element) this.document.getRootElement();
    }

    /**
     * gets particular element defined by the "."-separated path, starting from the root.<br/>
     * Missing elements along the path are created.<br/>
     * @return particular element, or root if the path has no parts
     */
    public Element getAnyElement(String path) {
        // StringTokenizer skips empty tokens, so "a..b", ".a" and "" address "a.b", "a" and the
        // root.
        StringTokenizer tokens = new StringTokenizer(path, ".");
        Element current = getRoot();
        while (tokens.hasMoreTokens()) {
            String name = tokens.nextToken();
            Element element;
            // When siblings share a name, the first one is used.
            if ((element = (Element) current.element(name)) == null) {
                current.add(element = new Element(name));
            }
            current = element;
        }
        return current;
    }

    /**
     * adds new configuration change listener for particular element.<br/>
     * The listener is also notified about changes of the element's descendants.
     * @param path non-null string describing path of element to attach particular listener to.
     * @param listener listener to attach. Must be non-null object.
     */
    public void addSettingsListener(String path, ConfigurationListener listener) {
        this.getAnyElement(path).addConfigurationListener(listener);
    }

    /**
     * un-registers configuration change listener.
     * @param path non-null string describing path of element to remove particular listener from.
     * @param listener listener to remove.
     */
    public void removeSettingsListener(String path, ConfigurationListener listener) {
        this.getAnyElement(path).removeConfigurationListener(listener);
    }

    /**
     * Returns text of the element identified by the path; the element is created if missing.
     * @param path non-null string describing path of element to return content for.
     * @return text of the element
     */
    synchronized private String getString(String path) {
        return this.getAnyElement(path).getText();
    }

    /**
     * returns settings content or default value if the content is null or empty.
     * @param path non-null string describing path of element to return content for. Must be non-null object.
     * @param defaultValue object returned in case content is missing/empty.
     * @return settings content or the default value.
     */
    public String getString(String path, String defaultValue) {
        String result = this.getString(path);
        if (JavaUtils.isEmpty(result)) {
            return defaultValue;
        }
        return result;
    }

    /**
     * Text that cannot be parsed is cleared, so the bad value is not parsed again and the default
     * is returned from then on.
     */
    public Object getObject(String key, FormatHandler formatter, Object defaultValue) {
        String text = this.getString(key);
        try {
            if (JavaUtils.isEmpty(text)) {
                return defaultValue;
            }
            return formatter.parse(text);
        } catch (ParseException parseException) {
            this.setString(key, null);
            return defaultValue;
        }
    }

    /**
     * Sets settings content to the given string.<br/>
     * Missing elements along the path are created. If the string is empty or null,
     * the element's content is cleared, otherwise it becomes the element's text.
     * @param path description of node, where value should be stored to in a file-path-like manner.
     * Must be non-null object.
     * @param data value to be stored, or null/empty to clear the element
     */
    public void setString(String path, String data) {
        Element element = this.getAnyElement(path);
        if (JavaUtils.isEmpty(data)) {
            element.clearContent();
        } else {
            element.setText(data);
        }
    }

    /**
     * stores the given object, formatted by the given handler, as the element's text.
     * @param identifier non-null string describing path to element.
     * @param value object to be stored
     */
    public void setObject(String identifier, FormatHandler formatter, Object value) {
        this.setString(identifier, formatter.format(value));
    }

    /**
     * reads the indicated property as boolean.<br/>
     * If the property is missing, the default value is returned. If it cannot be parsed,
     * its content is cleared and the default value is returned.
     * @param key path to the property
     * @param defaultValue value returned in case content is missing/not valid
     * @return property's value
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // If the handler's parse returns something other than a Boolean, this cast throws.
        return (Boolean) this.getObject(key, FormatHandlers.booleanFormatHandler(), defaultValue);
    }

    /**
     * sets the property named accordingly.
     * @param key path to the property
     * @param value value to set the property to
     */
    public void setBoolean(String key, boolean value) {
        this.setObject(key, FormatHandlers.booleanFormatHandler(), value);
    }

    public Date getDate(String key, Date defaultValue) {
        return (Date) this.getObject(key, this.dateHandler, defaultValue);
    }

    public void setDate(String key, Date value) {
        this.setObject(key, this.dateHandler, value);
    }

    public int getInt(String key, int defaultValue) {
        return (Integer) this.getObject(key, FormatHandlers.integerFormatHandler(), defaultValue);
    }

    public void setInt(String key, int value) {
        this.setObject(key, FormatHandlers.integerFormatHandler(), value);
    }

    /**
     * Connects given {@link Control} to the configuration element at the given path:
     * the control gets the stored value (or the default value), any change of the control
     * is written to the configuration and any change of the configuration element is put onto the control.
     * @param control {@link Control} to be connected to the configuration.
     * @param path path of the configuration element.
     * @param formatHandler {@link FormatHandler handler} used to transform the value between Object and String.
     * @param defaultValue value used when the configuration has none.
     */
    public void connect(final Control control, final String path, final FormatHandler formatHandler, final Object defaultValue) {
        control.setValue(this.getObject(path, formatHandler, defaultValue));
        // Links the control and the element both ways; the flag stops a change made by the control
        // from coming back to the control as an update.
        class Listener implements ChangeListener, ConfigurationListener {
            /**
             * set while the control's value is written to the configuration, so that the
             * resulting configuration change is not put back onto the control
             */
            boolean ignoreConfigurationChange = false;

            /**
             * Whenever the GUI control changes the value, reflect this change
             * into the configuration itself
             */
            public void stateChanged(ChangeEvent changeEvent) {
                this.ignoreConfigurationChange = true;
                Configuration.this.setObject(path, formatHandler, control.getValue());
                this.ignoreConfigurationChange = false;
            }

            /**
             * Whenever the source for the GUI control changes, populate the new data
             * to the {@link Control}
             */
            public void contentChanged(Element element) {
                if (this.ignoreConfigurationChange) {
                    return;
                }
                // Text that the handler cannot parse brings back the default, and getObject clears
                // the stored text.
                control.setValue(Configuration.this.getObject(path, formatHandler, defaultValue));
            }

            public void childAdded(Element parent, Element child) {
            }

            public void childRemoved(Element parent, Element child) {
            }
        }
        Listener listener = new Listener();
        control.addChangeListener(listener);
        this.addSettingsListener(path, listener);
    }

    /**
     * hands the configuration element at the given path to the XML based {@link Control}
     * @param control {@link XMLControl} to be connected to the configuration
     * @param path path of the configuration element.
     */
    public void connect(XMLControl control, String path) {
        control.setElement(this.getAnyElement(path));
    }

    /**
     * connects button to the configuration<br/>
     * See {@link Configuration#connect(palio.application.config.gui.Control, java.lang.String, torn.util.FormatHandler, Object) this}
     * method, as bahaviours are the same
     * @param button {@link javax.swing.JToggleButton button} to be connected to configuration
     * @param path path of the configuration element.
     * @param defaultValue default state of the button
     */
    public void connect(JToggleButton button, String path, boolean defaultValue) {
        this.connect(StandardControls.asControl(button), path, FormatHandlers.booleanFormatHandler(), Boolean.valueOf(defaultValue));
    }

    /**
     * connects date field to the configuration<br/>
     * See {@link Configuration#connect(palio.application.config.gui.Control, java.lang.String, torn.util.FormatHandler, Object) this}
     * method, as bahaviours are the same
     * @param dateField {@link DateField} to be connected to the configuration
     * @param path path of the configuration element.
     * @param defaultValue default date of the field
     */
    public void connect(DateField dateField, String path, Date defaultValue) {
        this.connect(StandardControls.asControl(dateField), path, this.dateHandler, defaultValue);
    }

    /**
     * connects time stamp field to the configuration<br/>
     * See {@link Configuration#connect(palio.application.config.gui.Control, java.lang.String, torn.util.FormatHandler, Object) this}
     * method, as bahaviours are the same
     * @param timestampField {@link TimestampField} to be connected to the configuration
     * @param path path of the configuration element.
     * @param defaultValue default value of the time stamp
     */
    public void connect(TimestampField timestampField, String path, Date defaultValue) {
        this.connect(StandardControls.asControl(timestampField), path, this.dateHandler, defaultValue);
    }

    /**
     * connects window to the configuration for it to remember it's last position and size.<br/>
     * Position and size are read from the settings named as the given path plus ".left", ".top", ".width" and ".height".
     * The size is limited to the size of the screen the window is on; without stored size the window is packed,
     * without stored position it is centered.<br/>
     * Any movement or resizing of the window is stored in these settings.
     * @param window {@link java.awt.Window window} to connect to the configuration
     * @param path path of the configuration element.
     */
    public void connect(final Window window, final String path) {
        // -1 marks a setting that is not stored; a value of -1 actually stored is read the same
        // way.
        final int unset = -1;
        StringBuilder builder = new StringBuilder(path.length() + 7);
        builder.append(path);
        builder.append(".left");
        int leftPosition = this.getInt(builder.toString(), unset);
        // Cuts the builder back to the bare path before adding the next suffix.
        builder.setLength(path.length());
        builder.append(".top");
        int topPosition = this.getInt(builder.toString(), unset);
        builder.setLength(path.length());
        builder.append(".width");
        int widthSize = this.getInt(builder.toString(), unset); 
        builder.setLength(path.length());
        builder.append(".height");
        int heightSize = this.getInt(builder.toString(), unset);
        Rectangle screenBounds = window.getGraphicsConfiguration().getBounds(); //config may contain more that one screens, use right one
        // The stored size is used only when both the width and the height are present; otherwise
        // the window is packed.
        if (widthSize != unset && heightSize != unset) {
            Dimension dimension = window.getSize();
            if (widthSize != unset) {
                dimension.width = Math.min(widthSize, screenBounds.width);
            }
            if (heightSize != unset) {
                dimension.height = Math.min(heightSize, screenBounds.height);
            }
            window.setSize(dimension);
            window.validate();
        } else {
            window.pack();
        }
        Dimension dimension = window.getSize();
        // A stored offset is kept at least 4 pixels inside the right and bottom edges of the
        // screen. For example, with a screen 1920 wide, a window 800 wide and a stored left of
        // 1500, the window is placed at x + 1116. Without a stored position the window is centered
        // on that screen.
        window.setLocation(
                (leftPosition != unset) ? 
                    screenBounds.x + Math.min(leftPosition, screenBounds.width - dimension.width - 4) : 
                    screenBounds.x + (screenBounds.width - dimension.width) / 2,
                (topPosition != unset) ? 
                    screenBounds.y + Math.min(topPosition, screenBounds.height - dimension.height - 4) : 
                    screenBounds.y + (screenBounds.height - dimension.height) / 2
                );
        window.addComponentListener(new ComponentListener() {

            // The position is stored relative to the origin of the screen the window is on,
            // matching how it is applied when read back.
            private void store() {
                final Rectangle bounds = window.getBounds();
                final Rectangle screenBounds = window.getGraphicsConfiguration().getBounds();
                setObject(path + ".left", FormatHandlers.integerFormatHandler(), bounds.x - screenBounds.x);
                setObject(path + ".top", FormatHandlers.integerFormatHandler(), bounds.y - screenBounds.y);
                setObject(path + ".width", FormatHandlers.integerFormatHandler(), bounds.width);
                setObject(path + ".height", FormatHandlers.integerFormatHandler(), bounds.height);
            }

            public void componentResized(ComponentEvent componentEvent) {
                if (componentEvent.getComponent() == window) {
                    this.store();
                }
            }

            public void componentMoved(ComponentEvent componentEvent) {
                if (componentEvent.getComponent() == window) {
                    this.store();
                }
            }

            public void componentShown(ComponentEvent componentEvent) {
            }

            public void componentHidden(ComponentEvent componentEvent) {
            }
        });
    }
    /**
     * SimpleDateFormat is not thread safe, and these instances are shared by all configurations,
     * so calls should come from one thread at a time.
     */
    private static final FormatHandler dateHandler = new FormatHandler() {
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public String format(Object object) {
            Date date = (Date) object;
            // A cleared field gives null, which clears the setting.
            return (date == null) ? null : this.dateTimeFormat.format(date);
        }

        public Object parse(String text) throws ParseException {
            // A 10-character text is read as a date without time, such as "2000-01-31"; formatting
            // always writes the long form with the time.
            if (text.length() == 10) {
                return this.dateFormat.parse(text);
            }
            return this.dateTimeFormat.parse(text);
        }
    };

    /**
     * Settings' element.<br/>
     * Changes of its text, attributes and children take the configuration writing lock and are
     * reported to the {@link ConfigurationListener}s of this element and of all its ancestors.
     */
    public class Element extends DefaultElement {

        private final LinkedList<ConfigurationListener> listeners;

        public Element(String name) {
            super(Configuration.this.documentFactory.createQName(name));
            this.listeners = new LinkedList<ConfigurationListener>();
        }

        public Element(QName qname) {
            super(qname);
            this.listeners = new LinkedList<ConfigurationListener>();
        }

        public Element(QName qname, int attributeCount) {
            super(qname, attributeCount);
            this.listeners = new LinkedList<ConfigurationListener>();
        }

        public Element(String name, Namespace namespace) {
            super(name, namespace);
            this.listeners = new LinkedList<ConfigurationListener>();
        }

        public org.dom4j.Element addAttribute(String name, String value) {
            Configuration.this.writeOrSaveLock.lock();
            org.dom4j.Element element = super.addAttribute(name, value);
            this.fireConfigurationContentChanged(this);
            return element;
        }

        public void setText(String text) {
            Configuration.this.writeOrSaveLock.lock();
            super.setText(text);
            this.fireConfigurationContentChanged(this);
        }

        public void clearContent() {
            Configuration.this.writeOrSaveLock.lock();
            super.clearContent();
            this.fireConfigurationContentChanged(this);
        }

        public org.dom4j.Element addElement(String name) {
            Configuration.this.writeOrSaveLock.lock();
            Element element = (Element) super.addElement(name);
            this.fireConfigurationChildAdded(this, element);
            return element;
        }

        /**
         * When nothing is removed, no event fires, so the lock is released here to stay balanced.
         */
        public boolean removeNode(Element element) {
            Configuration.this.writeOrSaveLock.lock();
            boolean result = super.removeNode(element);
            if (result) {
                this.fireConfigurationChildRemoved(this, element);
            } else {
                Configuration.this.writeOrSaveLock.unlock();
            }
            return result;
        }

        protected boolean removeNode(Node node) {
            Configuration.this.writeOrSaveLock.lock();
            boolean result = super.removeNode(node);
            if (result) {
                // Assumes every removed node is a configuration Element; removing a text or
                // attribute node would fail at this cast with the lock still held.
                this.fireConfigurationChildRemoved(this, (Element) node);
            } else {
                Configuration.this.writeOrSaveLock.unlock();
            }
            return result;
        }

        public void addConfigurationListener(ConfigurationListener listener) {
            this.listeners.add(listener);
        }

        public void removeConfigurationListener(ConfigurationListener listener) {
            this.listeners.remove(listener);
        }

        private void fireConfigurationContentChanged(Element element) {
            for (ConfigurationListener listener : this.listeners) {
                listener.contentChanged(element);
            }
            Element parent = (Element) this.getParent();
            if (parent != null) {
                parent.fireConfigurationContentChanged(element);
            }
        }

        private void fireConfigurationChildAdded(Element element, Element child) {
            for (ConfigurationListener listener : this.listeners) {
                listener.childAdded(element, child);
            }
            Element parent = (Element) this.getParent();
            if (parent != null) {
                parent.fireConfigurationChildAdded(element, child);
            }
        }

        private void fireConfigurationChildRemoved(Element element, Element child) {
            for (ConfigurationListener listener : this.listeners) {
                listener.childRemoved(element, child);
            }
            Element parent = (Element) this.getParent();
            if (parent != null) {
                parent.fireConfigurationChildRemoved(element, child);
            }
        }

        @Override
        public String toString() {
            // Shows the dotted path from the root, which is the same notation that getAnyElement
            // accepts.
            return (this.getParent() == null) ? this.getName() : (this.getParent().toString() + '.' + this.getName());
        }
    }
}
