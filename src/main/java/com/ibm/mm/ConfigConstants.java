package com.ibm.mm;

/**
 * A collection of constants that represent Configuration Directory path
 * information.
 * 
 */
public interface ConfigConstants {
	/**
	 * This is the only constant here that holds a text value rather than a key or a default, so it
	 * is never meant to be looked up in a configuration file. Being declared in an interface, it
	 * is implicitly public, static and final, and every class that implements this interface
	 * inherits it along with the keys.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM, , (C) 5724-U69 Copyright IBM Corp. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The string extension that indicates a configuration file
	 */
	public static final String CONFIG_FILE_EXTENSION = ".properties";

	/**
	 * The name (key) of the property that holds the configuration path of the
	 * Mashups product
	 */
	public static final String CONFIG_PATH_NAME = "com.ibm.mashups.configuration.path";

	/**
	 * The key for a property that references the full path of root Configuration
	 * Directory.
	 */
	public static final String ROOT_DIRECTORY = "com.ibm.mashups.directory.root";

	/**
	 * The key for a property that references the full path of public Configuration
	 * Directory.
	 */
	public static final String PUBLIC_DIRECTORY = "com.ibm.mashups.directory.public";

	/**
	 * The key for a property that references the full path of an optional files
	 * Directory.
	 */
	public static final String FILES_DIRECTORY = "com.ibm.mashups.directory.files";

	/**
	 * The key for a property that references the full path of the optional
	 * templates Directory.
	 */
	public static final String TEMPLATES_DIRECTORY = "com.ibm.mashups.directory.templates";

	/**
	 * The key for a property that references the full path of the optional spaces
	 * Directory.
	 */
	public static final String SPACES_DIRECTORY = "com.ibm.mashups.directory.spaces";

	/**
	 * The key for a property that references the full path of the optional themes
	 * Directory.
	 */
	public static final String THEMES_DIRECTORY = "com.ibm.mashups.directory.themes";
	
	/**
	 * The key for a property that references the full path of the optional OOB status flag Directory.
	 */
	public static final String OOB_FLAG_DIRECTORY = "com.ibm.mashups.directory.oob_status";
	
	/**
	 * The key for a Boolean property that indicates whether the OOB themes are already installed.
	 */
	public static final String THEMES_FLAG_KEY = "com.ibm.mashups.themes.flag.key";

	/**
	 * The key for a property that hold the proxy URL
	 */
	public static final String PROXY_URL = "com.ibm.mashups.proxy.url";

	/**
	 * The key for a property that hold the default proxy entry
	 */
	public static final String PROXY_DEFAULT_PATH = "com.ibm.mashups.proxy.defaultpath";

	/**
	 * The key for a property that holds the main context root
	 */
	public static final String CONTEXT_ROOT_MAIN = "com.ibm.mashups.contextroot";

	/**
	 * The key for a property that holds the temp theme path
	 */
	public static final String CONTEXT_ROOT_THEME_TEMP = "com.ibm.mashups.contextroot.theme.temp";

	/**
	 * The key for a property that holds the builder context root
	 */
	public static final String CONTEXT_ROOT_BUILDER = "com.ibm.mashups.contextroot.builder";

	/**
	 * The key for a property that holds the enabler context root
	 */
	public static final String CONTEXT_ROOT_ENABLER = "com.ibm.mashups.contextroot.enabler";

	/**
	 * The key for the 'my mashups' context root
	 */
	public static final String CONTEXT_ROOT_MYMASHUPS = "com.ibm.mashups.contextroot.mymashups";

	/**
	 * The key for a property that references the path for the servlet serving up
	 * the pages in mashups home
	 */
	public static final String SERVLET_PATH_MASHUPS_HOME = "com.ibm.mashups.servletpath.home";

	/**
	 * The key for a property that holds the product name
	 */
	public static final String PRODUCT_NAME = "com.ibm.mashups.productname";

	/**
	 * The key for a property that holds the public content handler
	 */
	public static final String CONTENTHANDLER_PUBLIC = "com.ibm.mashups.contenthandler.public";

	/**
	 * The key for a property that holds the private content handler
	 */
	public static final String CONTENTHANDLER_PRIVATE = "com.ibm.mashups.contenthandler.private";

	/** The key for the property that sets the Mashups environment */
	public static final String MASHUPS_ENVIRONMENT = "com.ibm.mashups.environment";

	/**
	 * The key for a property that holds the default template
	 */
	public static final String DEFAULT_TEMPLATE = "com.ibm.mashups.default.template";

	/**
	 * The key for indicating whether a welcome space should automatically be
	 * created for new users.
	 */
	public static final String WELCOME_SPACE = "com.ibm.mashups.welcome.space";

	/**
	 * The key used to define the name of a welcome space
	 */
	public static final String WELCOME_SPACE_ID = "com.ibm.mashups.welcome.space.name";

	/** Name of the default welcome space for new users */
	public static final String WELCOME_SPACE_ID_DEFAULT = "welcomeSpace";

	/** The key used to define the max amount allowed for a pack file to deploy */
	public static final String DEPLOY_FILE_SIZE_MAX = "deploy.size.max";

	/** The key used to define the lock timeout for a deployment */
	public static final String DEPLOY_TIMEOUT = "deploy.timeout";

	/**
	 * The key for the expiration of a remote themes feed.
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static final String THEMES_FEEDS_EXPIRATION = "themes.feed.expiration";

	/**
	 * A constant holding the name of the Properties JSON file
	 */
	public static final String COMMON_JS = "com.ibm.mashups.common.js";

	/**
	 * A constant holding the key which indicates which configuration properties
	 * should be published on the client.
	 */
	public static final String AVAILABLE_CLIENT_PROPERTIES = "com.ibm.mashups.properties.client";

	/** Constant defining the property, which is used to retrieve the fallback locale */
	public static final String DEFAULT_LOCALE_FALLBACK = "default.locale.fallback";

	/**
	 * Define, whether given locale string should be enlarged, even if only
	 * encapsuled in quotes (prefix)
	 */
	public static final String ENLARGE_LOCALE_PREFIXES = "enlarge.locale.prefixes";

	/**
	 * Bean constant holding the available locales (constant holding the name of
	 * the JSON PROPERTY)
	 */
	public static final String AVAILABLE_LOCALES = "available.locales";

	/** Define, which default locale should be used */
	public static final String DEFAULT_LOCALE = "default.locale";

	/**
	 * The key for the property that defines whether core services should go
	 * through the "authentication tunnel".
	 */
	public static final String TUNNEL_MODE = "tunnel.mode";

	/** The client property indicating whether we run in debug mode */
	public static final String CLIENT_IS_DEBUG = "isDebug";

	/**
	 * This is a client property key, like the neighbouring isDebug, so it has no com.ibm.mashups
	 * prefix. The string must match the name the client side reads exactly. Renaming it silently
	 * detaches the setting, because a lookup of an unknown key finds nothing rather than failing.
	 */
	public static final String CLIENT_DOJO_DEBUG_AT_ALL_COSTS = "dojo.debugAtAllCosts";
	/** The client property indicating whether logs should be published or not */
	public static final String CLIENT_ALLOW_PUBLISH_LOGGING = "allowPublishLogging";

	/** The client property indicating whether tracings should be published or not */
	public static final String CLIENT_ALLOW_PUBLISH_TRACING = "allowPublishTracing";

	/** The client property indicating whether services should be loaded */
	public static final String CLIENT_LOAD_SERVICES = "loadServices";

	/**
	 * The client property indicating whether the logging console/window should be opened on startup
	 */
	public static final String CLIENT_POPUP_CONSOLE = "popupConsole";

	/**
	 * The client property indicating which theme should be applied to the user space by
	 * default.
	 */
	public static final String CLIENT_DEFAULT_THEME_ID = "com.ibm.mashups.theme.defaultThemeId";

	/**
	 * The client property indicating whether the page source can be opened in read
	 * only mode
	 */
	public static final String CLIENT_PAGE_SOURCE_READ_ONLY = "pageSourceReadOnly";

	/**
	 * The client property indicating whether shared pages can be auto accepted from
	 * a group
	 */
	public static final String CLIENT_AUTO_ACCEPT_SHARED_GROUPNAME = "autoAcceptSharedGroupName";

	/**
	 * The client property indicating what attribute on webidentity the userId is stored
	 */
	public static final String CLIENT_USER_ID_KEY = "userIdKey";

	/**
	 * The client property indicating what attribute on groups the group CN is stored
	 */
	public static final String CLIENT_GROUP_CN_KEY = "groupCNKey";

	/** This key marks the domains to be used for the server itself */
	public static final String SERVERDOMAIN = "serverdomain";

	/**
	 * This key marks the domains, which are used by the server to provide the
	 * content for themes, pages and ITWs. The list of domains must be comma (,) and
	 * space separated.
	 */
	public static final String SUBDOMAINS = "subdomains";

	/** This key marks the sandbox and all of its properties */
	public static final String SANDBOXENABLED = "sandboxenabled";

	/** This key marks enablement of gzip compression support */
	public static final String GZIP_SUPPORT = "gzipSupport";

	/** This key marks enablement of byte range support */
	public static final String BYTE_RANGE_SUPPORT = "byteRangeSupport";

	/*** WEBDAV ***/
	public static final String WEBDAV_SUPPORT = "webDavSupport";

	/**
	 * The key for a property that holds the WebDAV URL reference to the WMM
	 * repository
	 */
	public static final String WEBDAV_URL = "com.ibm.mashups.url.webdav";

	/**
	 * A constant key to indicate whether access to the WebDAV part of WMM should be
	 * secured
	 */
	public static final String ENFORCE_WEBDAV_SECURITY = "com.ibm.mashups.webdav.security";

	/**
	 * A key to indicate whether the WebDAV server should allow an anonymous access
	 * (read only) to the principal WebDAV folders
	 */
	public static final String ALLOW_ANONYMOUS_WEBDAV_ACCESS = "com.ibm.mashups.webdav.anonymous.mode";

	/** Special switch to control visibility of ACP files within WebDAV */
	public static final String SHOW_AC_FILE = "com.ibm.mashups.webdav.showACFiles";

	/**
	 * Special switch to control whether it is allowed for people other than ADMIN
	 * to view the folders containing the theming information
	 */
	public static final String LIMIT_THEME_READ = "com.ibm.mashups.webdav.limit.theme.folder";

	/**
	 * Special switch to control whether it is allowed for people other than ADMIN
	 * to view the folders containing general public information (such as spaces,
	 * pages)
	 */
	public static final String LIMIT_PUBLIC_READ = "com.ibm.mashups.webdav.limit.public.folders";

	/** A constant for the anonymous enabled property */
	public static final String ANON_ENABLED = "com.ibm.mashups.anonymous.mode";

	/*** /WEBDAV ***/

	/** A constant for the name of the cluster currently installed */
	public static final String CLUSTER_NAME = "com.ibm.mashups.cluster";

	/**
	 * A constant for the jslib property specifying whether the client services
	 * delivered as part of a widget should be explicitly added to the file based
	 * repository so that only these services are loaded by default
	 */
	public static final String REGISTER_LOADEDRESOURCES = "register.loadedresources";

	/**
	 * A constant for the property used to define the global widget id prefix to a ibm-extensionPack or cloned widget *
	 */
	public static final String WIDGET_ID_PREFIX = "com.ibm.mashups.iWidget.idPrefix";
	
	/**
	 * A constant for the property used to enable/disable xsd validation for the iWidgets xml
	 */
	public static final String WIDGET_XSD_VALIDATION = "com.ibm.mashups.widget.xsd.validation";
	
	/**
	 * This is the key for the content shelf mode of the builder. The value stored under it is a
	 * mode name, not a path. It follows the same full com.ibm.mashups naming as the directory and
	 * context root keys above, so it belongs in the product configuration file rather than among
	 * the short client keys.
	 */
	public static final String CONTENT_SHELF_MODE = "com.ibm.mashups.builder.contentShelf.mode";
	/**
	 * This is a value, not a key: the mode name to use for CONTENT_SHELF_MODE. It pairs with the
	 * key above in the same way that WELCOME_SPACE_ID_DEFAULT pairs with WELCOME_SPACE_ID.
	 * Changing it alters the assumed mode for every installation whose configuration does not set
	 * the key.
	 */
	public static final String CONTENT_SHELF_MODE_DEFAULT = "hub";
	
	/**
	 * This key is a leading part of GLOBAL_SHARED_PAGES_INCLUDE_ATTRIBUTES, which appends
	 * ".include.attributes" to it. Any code that matches properties by prefix instead of by exact
	 * key would pick up both entries. Keep the two strings in step if either one is renamed.
	 */
	public static final String GLOBAL_SHARED_PAGES = "com.ibm.mashups.global.shared.pages";

	/**
       Determines whether to include attributes for global shared pages.
    */
    public static final String GLOBAL_SHARED_PAGES_INCLUDE_ATTRIBUTES = "com.ibm.mashups.global.shared.pages.include.attributes";
    
    /**
     * Default version of dojo which should be used
     */
    public static final String DOJO_VERSION = "com.ibm.mashups.dojo.version";    
	
    /**
     * Property indicating if personalization of widget attributes is enabled
     */
    public static final String WIDGET_ATTRIBUTES_PERSONALIZE_ENABLED = "com.ibm.mashups.widget.attributes.personalize.enabled";
    
    /**
     * Property representing the server host name
     */
    public static final String SERVER_HOSTNAME = "com.ibm.mashups.server.hostname";
    
}
