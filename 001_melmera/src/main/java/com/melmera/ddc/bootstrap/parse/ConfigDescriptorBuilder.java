/*
 * Turns a parsed XML configuration DOM into a tree of descriptor objects. buildConfigDescriptor
 * accepts only the document node and hands its ps-config element to buildPSConfigDescriptor, which
 * dispatches each child element by case-insensitive name to a builder for connection pools, jar
 * files, servers, cache synchronization or direct alerts; jar files and servers descend further
 * into entities, cache indexes and nested groups. Every builder walks children in document order,
 * skips non-element nodes, reads text through getDataNode and trims it, and throws
 * ConfigParsingException on unexpected names, missing content or unparseable values. Boolean
 * options become int codes, True as 0 and False as 1.
 */
package com.melmera.ddc.bootstrap.parse;

import com.melmera.ddc.bootstrap.CacheIndexDescriptor;
import com.melmera.ddc.bootstrap.CacheSyncConfigDescriptor;
import com.melmera.ddc.bootstrap.CharColType;
import com.melmera.ddc.bootstrap.ConfigDescriptor;
import com.melmera.ddc.bootstrap.ConfigParsingException;
import com.melmera.ddc.bootstrap.ConnectionPoolDescriptor;
import com.melmera.ddc.bootstrap.DatabaseType;
import com.melmera.ddc.bootstrap.DirectAlertDescriptor;
import com.melmera.ddc.bootstrap.EntityDescriptor;
import com.melmera.ddc.bootstrap.JarFileDescriptor;
import com.melmera.ddc.bootstrap.LobColType;
import com.melmera.ddc.bootstrap.MessengerType;
import com.melmera.ddc.bootstrap.ServerDescriptor;
import com.melmera.ddc.bootstrap.WriteTiming;
import com.melmera.ddc.bootstrap.internal.CacheDescriptorImpl;
import com.melmera.ddc.bootstrap.internal.CacheIndexDescriptorImpl;
import com.melmera.ddc.bootstrap.internal.CacheSyncConfigDescriptorImpl;
import com.melmera.ddc.bootstrap.internal.ConfigDescriptorImpl;
import com.melmera.ddc.bootstrap.internal.ConnectionPoolDescriptorImpl;
import com.melmera.ddc.bootstrap.internal.DirectAlertDescriptorImpl;
import com.melmera.ddc.bootstrap.internal.EntityDescriptorImpl;
import com.melmera.ddc.bootstrap.internal.JarFileDescriptorImpl;
import com.melmera.ddc.bootstrap.internal.ServerDescriptorImpl;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Creates configuration descriptor objects (Instances of ConfigDescriptor)
 * from XML nodes in a DOM tree
 */
public class ConfigDescriptorBuilder {

	/**
	 * Holds no fields, so one instance can serve any number of documents; each build call creates
	 * fresh descriptor objects and nothing carries over between calls.
	 */
	public ConfigDescriptorBuilder() {
	}

	/**
	 * Parse out a config descriptor for a node in the DOMTree
	 */
	public ConfigDescriptor buildConfigDescriptor(Node parNode) throws ConfigParsingException {
		// Stays null, and is returned as null, when the document node has children but none of
		// them is an element, for example only a comment or a processing instruction.
		ConfigDescriptor config = null;
		// The DOM names a Document node "#document", so only the document itself is accepted here;
		// passing its root <ps-config> element instead falls through to the final else and throws.
		if (parNode.getNodeName().equalsIgnoreCase("#document")) {
			if (parNode.hasChildNodes()) {
				NodeList list = parNode.getChildNodes();
				// Every element child must be ps-config, matched ignoring case; if a second
				// ps-config element were present it would be parsed too and replace the earlier
				// result, since config is simply reassigned.
				for (int i = 0; i < list.getLength(); i++) {
					Node n = list.item(i);
					String name = n.getNodeName();
					// Non-element children such as comments, a doctype or processing instructions
					// are skipped rather than rejected, so they may sit anywhere around the root
					// element.
					if (n.getNodeType() == Node.ELEMENT_NODE) {
						if (name.equalsIgnoreCase("ps-config"))
							config = buildPSConfigDescriptor(n);
						else
							throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + "\"");
					}
				}
			} else {
				// Reached only when the document node has no children at all; a document with
				// children but no element returns null instead of throwing.
				throw new ConfigParsingException("Required <ps-config> element not defined.");
			}
		} else {
			throw new ConfigParsingException("Invalid descriptor file format.");
		}
		// Callers must handle a null result, which comes back only when the document has children
		// but none of them is an element.
		return config;
	}

	// Build the primary descriptor for the file
	private ConfigDescriptor buildPSConfigDescriptor(Node parNode) throws ConfigParsingException {
		ConfigDescriptor config = null;
		// A <ps-config/> with no children is rejected, but one holding only whitespace or comments
		// passes this check and returns a ConfigDescriptorImpl with nothing added or set.
		if (parNode.hasChildNodes()) {
			config = new ConfigDescriptorImpl();

			NodeList list = parNode.getChildNodes();
			int len = list.getLength();
			for (int i = 0; i < len; i++) {
				Node n = list.item(i);
				// Only element children are dispatched; the whitespace text nodes produced by
				// indentation between tags fall outside this test, which is why formatting of the
				// file does not matter.
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					String name = n.getNodeName();
					// Connection pools, jar files and servers go through add methods, so any
					// number of each may appear and are handed over in document order;
					// cache-sync-config and direct-alert go through setters, and a repeated one
					// calls its setter again.
					if (name.equalsIgnoreCase("connection-pool")) {
						ConnectionPoolDescriptor connectionPool = buildConnectionPoolDescriptor(n);
						config.addConnectionPoolDescriptor(connectionPool);
					} else if (name.equalsIgnoreCase("jar-file")) {
						JarFileDescriptor jarFile = buildJarFileDescriptor(n);
						config.addJarFileDescriptor(jarFile);
					} else if (name.equalsIgnoreCase("server")) {
						ServerDescriptor server = buildServerDescriptor(n);
						config.addServerDescriptor(server);
					} else if (name.equalsIgnoreCase("cache-sync-config")) {
						CacheSyncConfigDescriptor cacheSyncConfig = buildCacheSyncConfigDescriptor(n);
						config.setCacheSyncConfigDescriptor(cacheSyncConfig);
					} else if (name.equalsIgnoreCase("direct-alert")) {
						DirectAlertDescriptor directAlert = buildDirectAlertDescriptor(n);
						config.setDirectAlertDescriptor(directAlert);
					} else
						throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + "\"");
				}
			}
		} else {
			throw new ConfigParsingException("Required elements not defined for <ps-config> element");
		}

		return config;
	}

	/**
	 * Each known child name maps to one setter and children may come in any order. An element
	 * named name or database-type must carry text, but nothing checks that either element appears
	 * at all, so a pool lacking both still returns normally; every other value is optional and an
	 * empty element is simply ignored.
	 */
	private ConnectionPoolDescriptor buildConnectionPoolDescriptor(Node parNode) throws ConfigParsingException {
		ConnectionPoolDescriptor connectionPool = null;
		if (parNode.hasChildNodes()) {
			connectionPool = new ConnectionPoolDescriptorImpl();

			NodeList list = parNode.getChildNodes();
			int len = list.getLength();
			for (int i = 0; i < len; i++) {
				Node n = list.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					String name = n.getNodeName();
					// The data node is looked up before the name is tested, so it is fetched for
					// every child element, including one whose name turns out to be unexpected and
					// triggers the exception below.
					Node val = getDataNode(n);
					if (name.equalsIgnoreCase("name")) {
						if (val != null)
							connectionPool.setName(val.getNodeValue().trim());
						else
							throw new ConfigParsingException("Value not specified for required <name> element");
					} else if (name.equalsIgnoreCase("database-type")) {
						// Turning the text into a DatabaseType is left to DatabaseType.getType;
						// this method supplies only the trimmed string and adds no check of its
						// own on the result.
						if (val != null)
							connectionPool.setDatabaseType(DatabaseType.getType(val.getNodeValue().trim()));
						else
							throw new ConfigParsingException("Value not specified for required <database-type> element");
					} else if (name.equalsIgnoreCase("database-server-name")) {
						if (val != null)
							connectionPool.setDatabaseServerName(val.getNodeValue().trim());
					} else if (name.equalsIgnoreCase("database-name")) {
						if (val != null)
							connectionPool.setDatabaseName(val.getNodeValue().trim());
					} else if (name.equalsIgnoreCase("user-name")) {
						if (val != null)
							connectionPool.setUserName(val.getNodeValue().trim());
					} else if (name.equalsIgnoreCase("encrypted-password")) {
						if (val != null) {
							String pw = val.getNodeValue().trim();
							// Booleans are stored as int codes: "True" in any case becomes 0 and
							// "False" becomes 1, so <encrypted-password>TRUE</encrypted-password>
							// calls setEncryptedPassword(0), while text such as "yes" or "1"
							// throws.
							if (pw.equalsIgnoreCase("True"))
								connectionPool.setEncryptedPassword(0);
							else if (pw.equalsIgnoreCase("False"))
								connectionPool.setEncryptedPassword(1);
							else
								throw new ConfigParsingException("Invalid boolean format for <encrypted-password> element");
						}
					} else if (name.equalsIgnoreCase("password")) {
						if (val != null)
							connectionPool.setPassword(val.getNodeValue().trim());
					} else if (name.equalsIgnoreCase("min-connections")) {
						if (val != null) {
                            int minc = 0;
							int c = 0;
							try {
								// The text is trimmed before parsing, so " 10 " gives 10; "ten",
								// "1.5" or a number beyond the int range such as 3000000000 raises
								// NumberFormatException, which is rethrown as a
								// ConfigParsingException naming the element.
								c = new Integer(val.getNodeValue().trim()).intValue();
							} catch (NumberFormatException e) {
								throw new ConfigParsingException("Invalid number format for <min-connections> element");
							}
							connectionPool.setMinConnections(c);
						}
					} else if (name.equalsIgnoreCase("max-connections")) {
						if (val != null) {
                            int maxc = 0;
							int c = 0;
							try {
								c = new Integer(val.getNodeValue().trim()).intValue();
							} catch (NumberFormatException e) {
								throw new ConfigParsingException("Invalid number format for <max-connections> element");
							}
							// No relation between max and min connections is checked here; any
							// int, including zero or a negative number, is passed straight to the
							// setter.
							connectionPool.setMaxConnections(c);
						}
					} else if (name.equalsIgnoreCase("max-cursors")) {
						if (val != null) {
                            int maxcu = 0;
							int c = 0;
							try {
								c = new Integer(val.getNodeValue().trim()).intValue();
							} catch (NumberFormatException e) {
								throw new ConfigParsingException("Invalid number format for <max-cursors> element");
							}
							connectionPool.setMaxCursors(c);
						}
					} else if (name.equalsIgnoreCase("idle-timeout")) {
						if (val != null) {
                            int timeout = 0;
							int c = 0;
							try {
								c = new Integer(val.getNodeValue().trim()).intValue();
							} catch (NumberFormatException e) {
								throw new ConfigParsingException("Invalid number format for <idle-timeout> element");
							}
							// The parsed number reaches setIdleTimeout exactly as written in the
							// file, with no unit conversion or range check in this method.
							connectionPool.setIdleTimeout(c);
						}
					} else if (name.equalsIgnoreCase("wait-mode")) {
						// wait-mode is passed on as free text with no validation here, unlike
						// wait-time below, which must parse as an integer.
						if (val != null)
							connectionPool.setWaitMode(val.getNodeValue().trim());
					} else if (name.equalsIgnoreCase("wait-time")) {
						if (val != null) {
                            int waitTime = 0;
							int c = 0;
							try {
								c = new Integer(val.getNodeValue().trim()).intValue();
							} catch (NumberFormatException e) {
								throw new ConfigParsingException("Invalid number format for <wait-time> element");
							}
							connectionPool.setWaitTime(c);
						}
					} else if (name.equalsIgnoreCase("batch-write-buf-size")) {
						if (val != null) {
                            int batchWriteSize = 0;
							int c = 0;
							try {
								c = new Integer(val.getNodeValue().trim()).intValue();
							} catch (NumberFormatException e) {
								throw new ConfigParsingException("Invalid number format for <batch-write-buf-size> element");
							}
							connectionPool.setBatchWriteBufSize(c);
						}
					} else if (name.equalsIgnoreCase("trim-trail-blanks")) {
						if (val != null) {
							String b = val.getNodeValue().trim();
							// Uses the same coding as encrypted-password: "True" becomes 0,
							// "False" becomes 1, and any other text throws, all ignoring case.
							if (b.equalsIgnoreCase("True"))
								connectionPool.setTrimTrailBlanks(0);
							else if (b.equalsIgnoreCase("False"))
								connectionPool.setTrimTrailBlanks(1);
							else
								throw new ConfigParsingException("Invalid boolean format for <trim-trail-blanks> element");
						}
					} else if (name.equalsIgnoreCase("char-col-type")) {
						// Conversion of the char and lob column type names is delegated to the
						// getType methods of CharColType and LobColType; an empty element leaves
						// the pool unchanged.
						if (val != null)
							connectionPool.setCharColType(CharColType.getType(val.getNodeValue().trim()));
					} else if (name.equalsIgnoreCase("lob-col-type")) {
						if (val != null)
							connectionPool.setLobColType(LobColType.getType(val.getNodeValue().trim()));
					} else if (name.equalsIgnoreCase("app-name")) {
						if (val != null)
							connectionPool.setAppName(val.getNodeValue().trim());
					} else if (name.equalsIgnoreCase("char-set")) {
						if (val != null)
							connectionPool.setCharSet(val.getNodeValue().trim());
					} else if (name.equalsIgnoreCase("natl-lang")) {
						if (val != null)
							connectionPool.setNatlLang(val.getNodeValue().trim());
					} else
						throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + "\"");

				}
			}
		} else {
			// An empty <connection-pool/> is rejected outright, while one holding only whitespace
			// passes the check and yields a pool with no values set.
			throw new ConfigParsingException("Required elements not defined for <connection-pool> element");
		}

		return connectionPool;
	}

	/**
	 * Besides setting its own fields, this tracks the jar file's clearing, sync and sparse-update
	 * codes in locals, so each entity built later in the same loop starts from the values read so
	 * far. Name, location, jar-name and connection-pool-link must carry text when they appear, but
	 * their presence is not checked.
	 */
	private JarFileDescriptor buildJarFileDescriptor(Node parNode) throws ConfigParsingException {
		JarFileDescriptor jarFile = null;
		if (parNode.hasChildNodes()) {
			jarFile = new JarFileDescriptorImpl();
			// Defaults passed on to the entities of this jar file
			int cacheClearingI = 2;
			// Together with cacheClearingI, these start at the codes the parser uses for Prohibit
			// (2) and False (1), and are what entities inherit when the jar file sets nothing
			// before its <entities> element.
			int cacheSyncI = 1;
			int sparseUpdateI = 1;

			NodeList list = parNode.getChildNodes();
			int len = list.getLength();
			for (int i = 0; i < len; i++) {
				Node n = list.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					String name = n.getNodeName();
					if (name.equalsIgnoreCase("name")) {
						Node val = getDataNode(n);
						if (val != null)
							jarFile.setName(val.getNodeValue().trim());
						else
							throw new ConfigParsingException("Value not specified for required <name> element");
					} else if (name.equalsIgnoreCase("location")) {
						Node val = getDataNode(n);
						if (val != null)
							jarFile.setLocation(val.getNodeValue().trim());
						else
							throw new ConfigParsingException("Value not specified for required <location> element");
					} else if (name.equalsIgnoreCase("jar-name")) {
						Node val = getDataNode(n);
						if (val != null)
							jarFile.setJarName(val.getNodeValue().trim());
						else
							throw new ConfigParsingException("Value not specified for required <jar-name> element");
					} else if (name.equalsIgnoreCase("connection-pool-link")) {
						Node val = getDataNode(n);
						if (val != null)
							jarFile.setConnectionPoolLink(val.getNodeValue().trim());
						else
							throw new ConfigParsingException("Value not specified for required <connection-pool-link> element");
					} else if (name.equalsIgnoreCase("cache-clearing")) {
						Node val = getDataNode(n);
						if (val != null) {
							String option = val.getNodeValue().trim();
							// Clearing policy codes: Aggressive is 0, Permit or True is 1,
							// Prohibit or False is 2, all matched ignoring case; for example
							// "permit" sets both the jar file's value and the inherited value to
							// 1.
							if (option.equalsIgnoreCase("Aggressive")) {
								jarFile.setCacheClearing(0);
								cacheClearingI = 0;
							} else if (option.equalsIgnoreCase("True") || option.equalsIgnoreCase("Permit")) {
								jarFile.setCacheClearing(1);
								cacheClearingI = 1;
							} else if (option.equalsIgnoreCase("False") || option.equalsIgnoreCase("Prohibit")) {
								jarFile.setCacheClearing(2);
								cacheClearingI = 2;
							} else
								throw new ConfigParsingException("Invalid clearing policy format for <cache-clearing> element: " + option);
						}
					} else if (name.equalsIgnoreCase("cache-sync")) {
						Node val = getDataNode(n);
						if (val != null) {
							String sync = val.getNodeValue().trim();
							// Only "True" updates cacheSyncI, to 0; "False" sets the jar file's
							// own value to 1 but leaves cacheSyncI at whatever it already held.
							if (sync.equalsIgnoreCase("True")) {
								jarFile.setCacheSync(0);
								cacheSyncI = 0;
							} else if (sync.equalsIgnoreCase("False"))
								jarFile.setCacheSync(1);
							else
								throw new ConfigParsingException("Invalid boolean format for <cache-sync> element");
						}
					} else if (name.equalsIgnoreCase("sparse-update")) {
						Node val = getDataNode(n);
						if (val != null) {
							String update = val.getNodeValue().trim();
							// As with cache-sync, only "True" updates the inherited sparseUpdateI,
							// to 0; "False" changes the jar file's own value alone.
							if (update.equalsIgnoreCase("True")) {
								jarFile.setSparseUpdate(0);
								sparseUpdateI = 0;
							} else if (update.equalsIgnoreCase("False"))
								jarFile.setSparseUpdate(1);
							else
								throw new ConfigParsingException("Invalid boolean format for <sparse-update> element");
						}
					} else if (name.equalsIgnoreCase("entities")) {
						// Entities are built the moment <entities> is reached, using the policy
						// values seen so far; if <cache-clearing>Aggressive</cache-clearing> comes
						// after <entities>, the entities keep 2 while the jar file itself gets 0,
						// so element order matters.
						if (n.hasChildNodes()) {
							NodeList eList = n.getChildNodes();
							int eLen = eList.getLength();
							for (int ie = 0; ie < eLen; ie++) {
								Node en = eList.item(ie);
								if (en.getNodeType() == Node.ELEMENT_NODE) {
									// Only <entity> children are allowed; each becomes one
									// EntityDescriptor added in document order, and an <entities/>
									// with no children throws below.
									if (en.getNodeName().equalsIgnoreCase("entity")) {
										EntityDescriptor ent = buildEntityDescriptor(en, cacheClearingI, cacheSyncI, sparseUpdateI);
										jarFile.addEntityDescriptor(ent);
									} else
										throw new ConfigParsingException("Unexpected config file element \"" + en.getNodeName() + "\"");
								}
							}
						} else
							throw new ConfigParsingException("Required elements not defined for <entities> element");
					} else
						throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + "\"");
				}
			}
		} else {
			throw new ConfigParsingException("Required elements not defined for <jar-file> element");
		}

		return jarFile;
	}

	/**
	 * Accepts only <attributes> children, and inside them only <attribute> elements, each of whose
	 * trimmed texts is added in order. The node name is checked again here even though the single
	 * caller already matched cache-index.
	 */
	private CacheIndexDescriptor buildCacheIndexDescriptor(Node parNode) throws ConfigParsingException {
		CacheIndexDescriptor cacheIndex = null;
		// name is reused for the element name at each nesting level, so every error message names
		// the element that actually failed.
		String name = parNode.getNodeName();
		if (name.equalsIgnoreCase("cache-index")) {
			if (parNode.hasChildNodes()) {
				cacheIndex = new CacheIndexDescriptorImpl();
				NodeList list = parNode.getChildNodes();
				int len = list.getLength();
				for (int i = 0; i < len; i++) {
					Node n = list.item(i);
					if (n.getNodeType() == Node.ELEMENT_NODE) {
						name = n.getNodeName();
						// An <attributes> element with no children is accepted and adds nothing,
						// unlike an empty <cache-index>, which throws; an <attribute> without text
						// throws.
						if (name.equalsIgnoreCase("attributes")) {
							NodeList aList = n.getChildNodes();
							int aLen = aList.getLength();
							for (int ia = 0; ia < aLen; ia++) {
								Node an = aList.item(ia);
								if (an.getNodeType() == Node.ELEMENT_NODE) {
									name = an.getNodeName();
									if (name.equalsIgnoreCase("attribute")) {
										Node val = getDataNode(an);
										if (val != null)
											cacheIndex.addAttribute(val.getNodeValue().trim());
										else
											throw new ConfigParsingException("Value not specified for <attribute> element");
									} else
										throw new ConfigParsingException("Unexpected config file element \"" + name + "\"");
								}
							}
						} else
							throw new ConfigParsingException("Unexpected config file element \"" + name + "\"");
					}
				}
			} else {
				throw new ConfigParsingException("Required elements not defined for <cache-index> element");
			}
		} else
			throw new ConfigParsingException("Specified node is not a <cache-index> element, it is a <" + name + ">");

		return cacheIndex;
	}

	/**
	 * The three codes inherited from the enclosing jar file are applied first, so a
	 * cache-clearing, cache-sync or sparse-update child of the entity overrides them, while an
	 * absent or empty one keeps the jar file's value.
	 */
	private EntityDescriptor buildEntityDescriptor(Node parNode, int inheritedClearingPolicy, int inheritedSyncPolicy,
			int inheritedSparseUpdatePolicy) throws ConfigParsingException {
		EntityDescriptor entity = null;
		if (parNode.hasChildNodes()) {
			entity = new EntityDescriptorImpl();
			// Set before the loop so an entity's own setting wins regardless of where it appears
			// among the entity's children.
			entity.setCacheClearing(inheritedClearingPolicy);
			entity.setCacheSync(inheritedSyncPolicy);
			entity.setSparseUpdate(inheritedSparseUpdatePolicy);
			NodeList list = parNode.getChildNodes();
			int len = list.getLength();
			for (int i = 0; i < len; i++) {
				Node n = list.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					String name = n.getNodeName();
					if (name.equalsIgnoreCase("name")) {
						Node val = getDataNode(n);
						if (val != null)
							entity.setName(val.getNodeValue().trim());
						else
							throw new ConfigParsingException("Value not specified for required <name> element");
					} else if (name.equalsIgnoreCase("cache-clearing")) {
						Node val = getDataNode(n);
						if (val != null) {
							String option = val.getNodeValue().trim();
							// Same mapping as on the jar file: Aggressive 0, Permit or True 1,
							// Prohibit or False 2, ignoring case; any other text throws with the
							// offending value in the message.
							if (option.equalsIgnoreCase("Aggressive"))
								entity.setCacheClearing(0);
							else if (option.equalsIgnoreCase("Permit") || option.equalsIgnoreCase("True"))
								entity.setCacheClearing(1);
							else if (option.equalsIgnoreCase("Prohibit") || option.equalsIgnoreCase("False"))
								entity.setCacheClearing(2);
							else
								throw new ConfigParsingException("Invalid clearing policy format for <cache-clearing> element: "
										+ option);
						}
					} else if (name.equalsIgnoreCase("cache-sync")) {
						Node val = getDataNode(n);
						if (val != null) {
							String sync = val.getNodeValue().trim();
							if (sync.equalsIgnoreCase("True"))
								entity.setCacheSync(0);
							else if (sync.equalsIgnoreCase("False"))
								entity.setCacheSync(1);
							else
								throw new ConfigParsingException("Invalid boolean format for <cache-sync> element");
						}
					} else if (name.equalsIgnoreCase("sparse-update")) {
						Node val = getDataNode(n);
						if (val != null) {
							String update = val.getNodeValue().trim();
							if (update.equalsIgnoreCase("True"))
								entity.setSparseUpdate(0);
							else if (update.equalsIgnoreCase("False"))
								entity.setSparseUpdate(1);
							else
								throw new ConfigParsingException("Invalid boolean format for <sparse-update> element");
						}
					} else if (name.equalsIgnoreCase("connection-pool-link")) {
						Node val = getDataNode(n);
						if (val != null)
							entity.setConnectionPoolLink(val.getNodeValue().trim());
						else
							throw new ConfigParsingException("Value not specified for required <connection-pool-link> element");
					} else if (name.equalsIgnoreCase("stored-procedures")) {
						// The raw child list of <stored-procedures> is handed to the entity
						// unparsed, so checking its contents is up to
						// addStoredProcedureDescriptor; the list is passed even when it holds
						// nothing.
						entity.addStoredProcedureDescriptor(n.getChildNodes());
					} else if (name.equalsIgnoreCase("cache-indexes")) {
						// An empty <cache-indexes/> throws, and each <cache-index> inside is built
						// and validated by buildCacheIndexDescriptor before being added.
						if (n.hasChildNodes()) {
							NodeList iList = n.getChildNodes();
							int iLen = iList.getLength();
							for (int ii = 0; ii < iLen; ii++) {
								Node in = iList.item(ii);
								if (in.getNodeType() == Node.ELEMENT_NODE) {
									if (in.getNodeName().equalsIgnoreCase("cache-index")) {
										CacheIndexDescriptor index = buildCacheIndexDescriptor(in);
										entity.addCacheIndexDescriptor(index);
									} else
										throw new ConfigParsingException("Unexpected config file element \"" + in.getNodeName() + "\"");
								}
							}
						} else
							throw new ConfigParsingException("Required elements not defined for <cache-indexes> element");
					} else
						throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + "\"");
				}
			}
		} else {
			throw new ConfigParsingException("Required elements not defined for <entity> element");
		}
		return entity;
	}

	/**
	 * Jar file links, application service classes, logging settings, transaction modes and cache
	 * blocks each have their own nested loop; scalar options such as lazy-fetch and the sync URLs
	 * are read directly. Only <name> requires text when present, and only <jar-file-links>,
	 * <application-services> and <logging> reject being empty.
	 */
	private ServerDescriptor buildServerDescriptor(Node parNode) throws ConfigParsingException {
		ServerDescriptor server = null;
		if (parNode.hasChildNodes()) {
			server = new ServerDescriptorImpl();
			NodeList list = parNode.getChildNodes();
			int len = list.getLength();
			for (int i = 0; i < len; i++) {
				Node n = list.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					String name = n.getNodeName();
					if (name.equalsIgnoreCase("name")) {
						Node val = getDataNode(n);
						if (val != null)
							server.setName(val.getNodeValue().trim());
						else
							throw new ConfigParsingException("Value not specified for required <name> element");
					} else if (name.equalsIgnoreCase("jar-file-links")) {
						// Link texts are stored as given; nothing here checks that they name a
						// jar-file defined elsewhere in the same document.
						if (n.hasChildNodes()) {
							NodeList jList = n.getChildNodes();
							int jLen = jList.getLength();
							for (int ij = 0; ij < jLen; ij++) {
								Node jn = jList.item(ij);
								if (jn.getNodeType() == Node.ELEMENT_NODE) {
									// Reassigning name here does not affect the outer if-else
									// chain, which has already chosen this branch; it only serves
									// the checks on the nested element.
									name = jn.getNodeName();
									Node val = getDataNode(jn);
									if (name.equalsIgnoreCase("jar-file-link")) {
										if (val != null)
											server.addJarFileLink(val.getNodeValue().trim());
										else
											throw new ConfigParsingException("Value not specified for required <jar-file-link> element");
									} else
										throw new ConfigParsingException("Unexpected config file element \"" + jn.getNodeName() + "\"");
								}
							}
						} else
							throw new ConfigParsingException("Required elements not defined for <jar-file-links> element");
					} else if (name.equalsIgnoreCase("application-services")) {
						if (n.hasChildNodes()) {
							NodeList iList = n.getChildNodes();
							int iLen = iList.getLength();
							for (int ii = 0; ii < iLen; ii++) {
								Node in = iList.item(ii);
								if (in.getNodeType() == Node.ELEMENT_NODE) {
									if (in.getNodeName().equalsIgnoreCase("application-service")) {
										if (in.hasChildNodes()) {
											NodeList nList = in.getChildNodes();
											int nLen = nList.getLength();
											for (int in2 = 0; in2 < nLen; in2++) {
												Node nn = nList.item(in2);
												// getDataNode runs before the element test, so it is
												// also called on whitespace text nodes; those have
												// no children, so it returns null and the result
												// goes unused.
												Node val = getDataNode(nn);
												if (nn.getNodeType() == Node.ELEMENT_NODE) {
													// Each <application-service> may hold several
													// <class> children, and each one calls
													// addApplicationService, with no grouping by the
													// enclosing application-service element.
													if (nn.getNodeName().equalsIgnoreCase("class")) {
														if (val != null)
															server.addApplicationService(val.getNodeValue().trim());
														else
															throw new ConfigParsingException(
																	"Value not specified for required <class> element");
													} else
														throw new ConfigParsingException("Unexpected config file element \"" + nn.getNodeName() + "\"");
												}
											}
										} else
											throw new ConfigParsingException(
													"Required elements not defined for <application-service> element");
									} else
										throw new ConfigParsingException("Unexpected config file element \"" + in.getNodeName() + "\"");
								}
							}
						} else
							throw new ConfigParsingException("Required elements not defined for <application-services> element");
					} else if (name.equalsIgnoreCase("logging")) {
						if (n.hasChildNodes()) {
							NodeList lList = n.getChildNodes();
							int lLen = lList.getLength();
							for (int il = 0; il < lLen; il++) {
								Node ln = lList.item(il);
								if (ln.getNodeType() == Node.ELEMENT_NODE) {
									name = ln.getNodeName();
									// <general> accepts only <level>, while <core> below accepts
									// <level> and <path>; each level must carry text that parses
									// as an integer, for example "3".
									if (name.equalsIgnoreCase("general")) {
										if (ln.hasChildNodes()) {
											NodeList gList = ln.getChildNodes();
											int gLen = gList.getLength();
											for (int ig = 0; ig < gLen; ig++) {
												Node gn = gList.item(ig);
												Node val = getDataNode(gn);
												if (gn.getNodeType() == Node.ELEMENT_NODE) {
													if (gn.getNodeName().equalsIgnoreCase("level")) {
														if (val != null) {
                                                            int level = 0;
															int c = 0;
															try {
																c = new Integer(val.getNodeValue().trim()).intValue();
															} catch (NumberFormatException e) {
																throw new ConfigParsingException("Invalid number format for <level> element");
															}
															// Any parsed int is passed on; this method does not
															// restrict the level to a range.
															server.setGeneralLevel(c);
														} else
															throw new ConfigParsingException("Value not specified for required <level> element");
													} else
														throw new ConfigParsingException("Unexpected config file element \"" + gn.getNodeName() + "\"");
												}
											}
										} else
											throw new ConfigParsingException("Required elements not defined for <general> element");
									} else if (name.equalsIgnoreCase("core")) {
										if (ln.hasChildNodes()) {
											NodeList cList = ln.getChildNodes();
											int cLen = cList.getLength();
											for (int ic = 0; ic < cLen; ic++) {
												Node cn = cList.item(ic);
												Node val = getDataNode(cn);
												if (cn.getNodeType() == Node.ELEMENT_NODE) {
													// As in the other nested loops, reusing name here
													// leaves the outer branch choices untouched.
													name = cn.getNodeName();
													if (name.equalsIgnoreCase("level")) {
														if (val != null) {
                                                            int level = 0;
															int c = 0;
															try {
																c = new Integer(val.getNodeValue().trim()).intValue();
															} catch (NumberFormatException e) {
																throw new ConfigParsingException("Invalid number format for <level> element");
															}
															server.setCoreLevel(c);
														} else
															throw new ConfigParsingException("Value not specified for required <level> element");
													} else if (name.equalsIgnoreCase("path")) {
														if (val != null)
															server.setCorePath(val.getNodeValue().trim());
														else
															throw new ConfigParsingException("Value not specified for required <path> element");
													} else
														throw new ConfigParsingException("Unexpected config file element \"" + cn.getNodeName() + "\"");
												}
											}
										} else
											throw new ConfigParsingException("Required elements not defined for <core> element");
									} else
										throw new ConfigParsingException("Unexpected config file element \"" + ln.getNodeName() + "\"");
								}
							}
						} else
							throw new ConfigParsingException("Required elements not defined for <logging> element");
					} else if (name.equalsIgnoreCase("cache-sync-participation")) {
						Node val = getDataNode(n);
						if (val != null) {
							String c = val.getNodeValue().trim();
							// Same coding as the other booleans: "True" gives 0, "False" gives 1,
							// and anything else throws, ignoring case.
							if (c.equalsIgnoreCase("True"))
								server.setCacheSyncParticipation(0);
							else if (c.equalsIgnoreCase("False"))
								server.setCacheSyncParticipation(1);
							else
								throw new ConfigParsingException("Invalid boolean format for <cache-sync-participation> element");
						}
					} else if (name.equalsIgnoreCase("weblogic-jms-sync-url")) {
						// Both sync URLs are optional and stored as trimmed text without any
						// format check.
						Node val = getDataNode(n);
						if (val != null)
							server.setWebLogicJMSSyncURL(val.getNodeValue().trim());
					} else if (name.equalsIgnoreCase("websphere-p2p-sync-url")) {
						Node val = getDataNode(n);
						if (val != null)
							server.setWebSphereP2PSyncURL(val.getNodeValue().trim());
					} else if (name.equalsIgnoreCase("transaction-modes")) {
						// Unlike most groups, an empty <transaction-modes/> is accepted silently
						// and sets nothing.
						if (n.hasChildNodes()) {
							NodeList tList = n.getChildNodes();
							int tLen = tList.getLength();
							for (int it = 0; it < tLen; it++) {
								Node tn = tList.item(it);
								if (tn.getNodeType() == Node.ELEMENT_NODE) {
									name = tn.getNodeName();
									Node val = getDataNode(tn);
									if (name.equalsIgnoreCase("write-timing")) {
										// Conversion of the write timing text is delegated to
										// WriteTiming.getTiming; an empty <write-timing> leaves
										// the server unchanged.
										if (val != null)
											server.setWriteTiming(WriteTiming.getTiming(val.getNodeValue().trim()));
									} else if (name.equalsIgnoreCase("lock-on-read")) {
										if (val != null) {
											String lor = val.getNodeValue().trim();
											if (lor.equalsIgnoreCase("True"))
												server.setLockOnRead(0);
											else if (lor.equalsIgnoreCase("False"))
												server.setLockOnRead(1);
											else
												throw new ConfigParsingException("Invalid boolean format for <lock-on-read> element");
										}
									} else
										throw new ConfigParsingException("Unexpected config file element \"" + tn.getNodeName() + "\"");
								}
							}
						}
					} else if (name.equalsIgnoreCase("lazy-fetch")) {
						Node val = getDataNode(n);
						if (val != null) {
							String lf = val.getNodeValue().trim();
							if (lf.equalsIgnoreCase("True"))
								server.setLazyFetch(0);
							else if (lf.equalsIgnoreCase("False"))
								server.setLazyFetch(1);
							else
								throw new ConfigParsingException("Invalid boolean format for <lazy-fetch> element");
						}
					} else if (name.equalsIgnoreCase("cache")) {
						// The child list is passed whole to CacheDescriptorImpl, which does its
						// own parsing; a <cache/> with no children is skipped without error, and
						// several cache elements add several descriptors.
						if (n.hasChildNodes()) {
							NodeList cList = n.getChildNodes();
							CacheDescriptorImpl cache = new CacheDescriptorImpl(cList);
							server.addCacheDescriptor(cache);
						}
					} else
						throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + "\"");
				}
			}
		} else {
			throw new ConfigParsingException("Required elements not defined for <server> element");
		}
		return server;
	}

	/**
	 * Reads a messenger type, settings for each supported messaging system, a sync group name, and
	 * retry and optimism numbers. Settings for several systems may appear together; nothing here
	 * checks that they match the chosen messenger type.
	 */
	private CacheSyncConfigDescriptor buildCacheSyncConfigDescriptor(Node parNode) throws ConfigParsingException {
		CacheSyncConfigDescriptor cacheSyncConfig = null;
		if (parNode.hasChildNodes()) {
			cacheSyncConfig = new CacheSyncConfigDescriptorImpl();
			NodeList list = parNode.getChildNodes();
			int len = list.getLength();
			for (int i = 0; i < len; i++) {
				Node n = list.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					String name = n.getNodeName();
					if (name.equalsIgnoreCase("messenger-type")) {
						// messenger-type must carry text when it appears, and its conversion is
						// left to MessengerType.getType.
						Node val = getDataNode(n);
						if (val != null)
							cacheSyncConfig.setMessengerType(MessengerType.getType(val.getNodeValue().trim()));
						else
							throw new ConfigParsingException("Value not specified for required <messenger-type> element");
					} else if (name.equalsIgnoreCase("oracleaq-config")) {
						// An empty <oracleaq-config/> throws, but each of its three children is
						// optional and an empty one is ignored.
						if (n.hasChildNodes()) {
							NodeList oList = n.getChildNodes();
							int oLen = oList.getLength();
							for (int i2 = 0; i2 < oLen; i2++) {
								Node on = oList.item(i2);
								if (on.getNodeType() == Node.ELEMENT_NODE) {
									name = on.getNodeName();
									Node val = getDataNode(on);
									if (name.equalsIgnoreCase("message-type")) {
										if (val != null)
											cacheSyncConfig.setOracleAQMessageType(val.getNodeValue().trim());
									} else if (name.equalsIgnoreCase("queue-name")) {
										if (val != null)
											cacheSyncConfig.setOracleAQQueueName(val.getNodeValue().trim());
									} else if (name.equalsIgnoreCase("subscriber-name")) {
										if (val != null)
											cacheSyncConfig.setOracleAQSubscriberName(val.getNodeValue().trim());
									} else
										throw new ConfigParsingException("Unexpected config file element \"" + on.getNodeName() + "\"");
								}
							}
						} else
							throw new ConfigParsingException("Required elements not defined for <oracleaq-config> element");
					} else if (name.equalsIgnoreCase("tibco-config")) {
						// Unlike oracleaq-config, an empty <tibco-config/> is accepted and sets
						// nothing.
						if (n.hasChildNodes()) {
							NodeList tList = n.getChildNodes();
							int tLen = tList.getLength();
							for (int it = 0; it < tLen; it++) {
								Node tn = tList.item(it);
								if (tn.getNodeType() == Node.ELEMENT_NODE) {
									name = tn.getNodeName();
									Node val = getDataNode(tn);
									if (name.equalsIgnoreCase("daemon")) {
										if (val != null)
											cacheSyncConfig.setTibcoDaemon(val.getNodeValue().trim());
									} else if (name.equalsIgnoreCase("network")) {
										if (val != null)
											cacheSyncConfig.setTibcoNetwork(val.getNodeValue().trim());
									} else if (name.equalsIgnoreCase("service")) {
										if (val != null)
											cacheSyncConfig.setTibcoService(val.getNodeValue().trim());
									} else
										throw new ConfigParsingException("Unexpected config file element \"" + tn.getNodeName() + "\"");
								}
							}
						}
					} else if (name.equalsIgnoreCase("jms-conn-factory")) {
						Node val = getDataNode(n);
						if (val != null)
							cacheSyncConfig.setJMSConnFactory(val.getNodeValue().trim());
					} else if (name.equalsIgnoreCase("mqseries-ami-config")) {
						// Requires at least one child node; each of the four named values is
						// optional and stored trimmed.
						if (n.hasChildNodes()) {
							NodeList mList = n.getChildNodes();
							int mLen = mList.getLength();
							for (int im = 0; im < mLen; im++) {
								Node mn = mList.item(im);
								if (mn.getNodeType() == Node.ELEMENT_NODE) {
									name = mn.getNodeName();
									Node val = getDataNode(mn);
									if (name.equalsIgnoreCase("subscriber-name")) {
										if (val != null)
											cacheSyncConfig.setAMISubscriberName(val.getNodeValue().trim());
									} else if (name.equalsIgnoreCase("publisher-name")) {
										if (val != null)
											cacheSyncConfig.setAMIPublisherName(val.getNodeValue().trim());
									} else if (name.equalsIgnoreCase("policy-name")) {
										if (val != null)
											cacheSyncConfig.setAMIPolicyName(val.getNodeValue().trim());
									} else if (name.equalsIgnoreCase("sync-table")) {
										if (val != null)
											cacheSyncConfig.setAMISyncTable(val.getNodeValue().trim());
									} else
										throw new ConfigParsingException("Unexpected config file element \"" + mn.getNodeName() + "\"");
								}
							}
						} else
							throw new ConfigParsingException("Required elements not defined for <mqseries-ami-config> element");
					} else if (name.equalsIgnoreCase("custom-messenger")) {
						if (n.hasChildNodes()) {
							NodeList cList = n.getChildNodes();
							int cLen = cList.getLength();
							for (int ic = 0; ic < cLen; ic++) {
								Node cn = cList.item(ic);
								if (cn.getNodeType() == Node.ELEMENT_NODE) {
									name = cn.getNodeName();
									// java-messenger sets language code 0 and cpp-messenger sets 1
									// before their children are read; if both appear, the later
									// one calls the setter again, and config values from both are
									// added through the same method.
									if (name.equalsIgnoreCase("java-messenger")) {
										cacheSyncConfig.setCustomMessengerMessengerLanguage(0);
										if (cn.hasChildNodes()) {
											NodeList jList = cn.getChildNodes();
											int jLen = jList.getLength();
											for (int ij = 0; ij < jLen; ij++) {
												Node jn = jList.item(ij);
												if (jn.getNodeType() == Node.ELEMENT_NODE) {
													name = jn.getNodeName();
													if (name.equalsIgnoreCase("messenger-class")) {
														Node val = getDataNode(jn);
														if (val != null)
															cacheSyncConfig.setCustomMessengerMessengerClass(val.getNodeValue().trim());
														else
															throw new ConfigParsingException(
																	"Value not specified for required <messenger-class> element");
													} else if (name.equalsIgnoreCase("messenger-config-values")) {
														// An empty <messenger-config-values/> is accepted,
														// and a <messenger-config-value> without text is
														// skipped rather than rejected, so the added values
														// keep document order.
														if (jn.hasChildNodes()) {
															NodeList vList = jn.getChildNodes();
															int vLen = vList.getLength();
															for (int iv = 0; iv < vLen; iv++) {
																Node vn = vList.item(iv);
																if (vn.getNodeType() == Node.ELEMENT_NODE) {
																	if (vn.getNodeName().equalsIgnoreCase("messenger-config-value")) {
																		Node val = getDataNode(vn);
																		if (val != null)
																			cacheSyncConfig.addCustomMessengerMessengerConfigValue(val.getNodeValue().trim());
																	} else
																		throw new ConfigParsingException("Unexpected config file element \""
																				+ vn.getNodeName() + "\"");
																}
															}
														}
													} else
														throw new ConfigParsingException("Unexpected config file element \"" + jn.getNodeName() + "\"");
												}
											}
										} else
											throw new ConfigParsingException("Required elements not defined for <java-messenger> element");
									} else if (name.equalsIgnoreCase("cpp-messenger")) {
										cacheSyncConfig.setCustomMessengerMessengerLanguage(1);
										if (cn.hasChildNodes()) {
											NodeList jList = cn.getChildNodes();
											int jLen = jList.getLength();
											for (int ij = 0; ij < jLen; ij++) {
												Node jn = jList.item(ij);
												if (jn.getNodeType() == Node.ELEMENT_NODE) {
													name = jn.getNodeName();
													// Within cpp-messenger, messenger-factory and
													// messenger-library must carry text when they
													// appear, though neither is required to appear.
													if (name.equalsIgnoreCase("messenger-factory")) {
														Node val = getDataNode(jn);
														if (val != null)
															cacheSyncConfig.setCustomMessengerMessengerFactory(val.getNodeValue().trim());
														else
															throw new ConfigParsingException(
																	"Value not specified for required <messenger-factory> element");
													} else if (name.equalsIgnoreCase("messenger-library")) {
														Node val = getDataNode(jn);
														if (val != null)
															cacheSyncConfig.setCustomMessengerMessengerLibrary(val.getNodeValue().trim());
														else
															throw new ConfigParsingException(
																	"Value not specified for required <messenger-library> element");
													} else if (name.equalsIgnoreCase("messenger-config-values")) {
														if (jn.hasChildNodes()) {
															NodeList vList = jn.getChildNodes();
															int vLen = vList.getLength();
															for (int iv = 0; iv < vLen; iv++) {
																Node vn = vList.item(iv);
																if (vn.getNodeType() == Node.ELEMENT_NODE) {
																	if (vn.getNodeName().equalsIgnoreCase("messenger-config-value")) {
																		Node val = getDataNode(vn);
																		if (val != null)
																			cacheSyncConfig.addCustomMessengerMessengerConfigValue(val.getNodeValue()
																					.trim());
																	} else
																		throw new ConfigParsingException("Unexpected config file element \""
																				+ vn.getNodeName() + "\"");
																}
															}
														}
													} else
														throw new ConfigParsingException("Unexpected config file element \"" + jn.getNodeName() + "\"");
												}
											}
										} else
											throw new ConfigParsingException("Required elements not defined for <cpp-messenger> element");
									} else
										throw new ConfigParsingException("Unexpected config file element \"" + cn.getNodeName() + "\"");
								}
							}
						} else
							throw new ConfigParsingException("Required elements not defined for <custom-messenger> element");
					} else if (name.equalsIgnoreCase("sync-group-name")) {
						Node val = getDataNode(n);
						if (val != null)
							cacheSyncConfig.setSyncGroupName(val.getNodeValue().trim());
					} else if (name.equalsIgnoreCase("retry-count")) {
						Node val = getDataNode(n);
						if (val != null) {
                            int retryCount = 0;
							int c = 0;
							try {
								// Parsed the same way as the connection pool numbers: trimmed
								// first, and any text that is not a valid int becomes a
								// ConfigParsingException.
								c = new Integer(val.getNodeValue().trim()).intValue();
							} catch (NumberFormatException e) {
								throw new ConfigParsingException("Invalid number format for <retry-count> element");
							}
							cacheSyncConfig.setRetryCount(c);
						}
					} else if (name.equalsIgnoreCase("optimism-level")) {
						Node val = getDataNode(n);
						if (val != null) {
                            int opLevel = 0;
							int c = 0;
							try {
								c = new Integer(val.getNodeValue().trim()).intValue();
							} catch (NumberFormatException e) {
								throw new ConfigParsingException("Invalid number format for <optimism-level> element");
							}
							// Any parsed int, including zero or a negative number, reaches
							// setOptimismLevel unchecked.
							cacheSyncConfig.setOptimismLevel(c);
						}
					} else
						throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + "\"");
				}
			}
		} else {
			throw new ConfigParsingException("Required elements not defined for <cache-sync> element");
		}

		return cacheSyncConfig;
	}

	/**
	 * Only <config-file> is allowed inside <direct-alert>; an empty one leaves the descriptor
	 * unset, and a repeated one calls setConfigFile again.
	 */
	private DirectAlertDescriptor buildDirectAlertDescriptor(Node parNode) throws ConfigParsingException {
		DirectAlertDescriptor alert = null;
		if (parNode.hasChildNodes()) {
			alert = new DirectAlertDescriptorImpl();
			NodeList list = parNode.getChildNodes();
			int len = list.getLength();
			for (int i = 0; i < len; i++) {
				Node n = list.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					String name = n.getNodeName();
					Node val = getDataNode(n);
					if (name.equalsIgnoreCase("config-file")) {
						if (val != null)
							alert.setConfigFile(val.getNodeValue().trim());
					} else
						throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + "\"");
				}
			}
		} else {
			throw new ConfigParsingException("Required elements not defined for <direct-alert> element");
		}

		return alert;
	}

	/**
	 * Returns the first child node of the passed node that is neither a
	 * comment nor an element and whose value is not blank, or null if one
	 * cannot be found.
	 * 
	 * @param parNode
	 *            Node to search for child node.
	 * @return Node.
	 */
	public static Node getDataNode(Node parNode) {
		// Text and CDATA children qualify, so for <name> followed by a newline, "pool1" and
		// another newline, the text node is returned and callers trim it to "pool1";
		// <name><x/></name> and <name><!-- c --></name> both yield null.
		Node result = null;
		// A null node or one with no children yields null, which every caller treats as a missing
		// value, either throwing or skipping the setting.
		if (parNode == null || !parNode.hasChildNodes()) {
			// no-op
		} else {
			NodeList children = parNode.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node n = children.item(i);
				if (n != null && n.getNodeType() != Node.COMMENT_NODE && n.getNodeType() != Node.ELEMENT_NODE) {
					// Whitespace-only text, such as the indentation before a nested element, is
					// passed over so that formatting never counts as a value.
					if (n.getNodeValue().trim().equals("")) {
						// no-op try again
					} else {
						result = n;
						// Stops at the first match, so in "a<!--c-->b" only the text "a" is
						// returned and the part after the comment is never read.
						break;
					}
				}
			}
		}

		return result;
	}

}
