/*
 * Turns a parsed DOM document in the <ps-config> format into a tree of descriptor objects.
 * buildConfigDescriptor takes the Document node, finds the <ps-config> element and passes it to a
 * private builder. That builder sends each child element, matched by name with case ignored, to a
 * builder for connection pools, jar files, servers, cache synchronization or direct alerts; the
 * jar-file and server builders go further down into entities, cache indexes and nested lists. Each
 * builder walks its children in document order, skips non-element nodes, and reads one value per
 * leaf through getDataNode, trimming it and converting true/false words and numbers before calling
 * a setter or adder. An unexpected element name parsed here, an empty required value or an
 * unparsable number ends the whole parse with a ConfigParsingException, and the jar-file builder
 * hands its current cache codes down to the entities it builds.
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
 * Holds no fields, so every call works only on its arguments and local variables, and one instance
 * can be used for any number of documents in turn.
 */
public class ConfigDescriptorBuilder
{

  // Constructor
  public ConfigDescriptorBuilder()
  {
  }

  /**
   * Entry point: expects the DOM Document node itself, checks it, then builds the descriptor from
   * its single <ps-config> element; the returned object is the one produced by
   * buildPSConfigDescriptor.
   */
  public ConfigDescriptor buildConfigDescriptor(Node root) throws ConfigParsingException
  {
    // Stays null unless an element child named ps-config is found, so a Document with no element
    // child at all makes this method return null rather than throw.
    ConfigDescriptor cd = null;
    NodeList nl;
    int length;
    Node n;
    String name;

    // make sure the specified node has a valid name
    if (!root.getNodeName().equalsIgnoreCase("#document"))
    {
      // DOM reports "#document" as the node name of a Document node, so passing the <ps-config>
      // Element or any other node instead of the Document fails here.
      throw new ConfigParsingException("Invalid descriptor file format.");
    }

    // parse the child node
    if (!root.hasChildNodes())
    {
      // Reached only when the Document has no children at all; a Document holding just a comment
      // passes this test but yields a null result below.
      throw new ConfigParsingException("Required <ps-config> element not defined.");
    } else
    {
      // Top-level children can include comments, processing instructions and a doctype node; the
      // ELEMENT_NODE test below skips them, so only the root element is examined.
      nl = root.getChildNodes();
      length = nl.getLength();
      for (int i = 0; i < length; i++)
      {
        n = nl.item(i);
        name = n.getNodeName();
        if (n.getNodeType() == Node.ELEMENT_NODE)
        {
          if (name.equalsIgnoreCase("ps-config"))
          {
            // Element name matching ignores case throughout this class, so <PS-Config> is accepted
            // just like <ps-config>.
            cd = buildPSConfigDescriptor(n);
          } else
          {
            // Any root element with another name is rejected, with the name shown as written in
            // the file.
            throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
          }
        }
      }
    }

    // Either the descriptor built from <ps-config> or null, as described for cd above.
    return cd;
  }

  /**
   * Builds the top-level descriptor: <connection-pool>, <jar-file> and <server> may repeat and
   * each one is added, while <cache-sync-config> and <direct-alert> are handed to setters, so each
   * occurrence calls the setter again.
   */
  private final ConfigDescriptor buildPSConfigDescriptor(Node psconfig) throws ConfigParsingException
  {
    ConfigDescriptor config = null;
    NodeList nl;
    int length;
    Node n;
    String name;

    // parse the <ps-config> element
    if (!psconfig.hasChildNodes())
    {
      // An element holding only whitespace still has a text child, so it passes this check and
      // reaches the loop, where no element is found and an empty descriptor is returned.
      throw new ConfigParsingException("Required elements not defined for <ps-config> element");
    } else
    {
      // create config descriptor object
      config = new ConfigDescriptorImpl();

      nl = psconfig.getChildNodes();
      length = nl.getLength();
      // Children are processed in document order, so the descriptors added through
      // addConnectionPoolDescriptor, addJarFileDescriptor and addServerDescriptor arrive in the
      // order they appear in the file.
      for (int i = 0; i < length; i++)
      {
        n = nl.item(i);
        if (n.getNodeType() == Node.ELEMENT_NODE)
        {
          name = n.getNodeName();
          if (name.equalsIgnoreCase("connection-pool"))
          {
            config.addConnectionPoolDescriptor(buildConnectionPoolDescriptor(n));
          } else if (name.equalsIgnoreCase("jar-file"))
          {
            config.addJarFileDescriptor(buildJarFileDescriptor(n));
          } else if (name.equalsIgnoreCase("server"))
          {
            config.addServerDescriptor(buildServerDescriptor(n));
          } else if (name.equalsIgnoreCase("cache-sync-config"))
          {
            config.setCacheSyncConfigDescriptor(buildCacheSyncConfigDescriptor(n));
          } else if (name.equalsIgnoreCase("direct-alert"))
          {
            config.setDirectAlertDescriptor(buildDirectAlertDescriptor(n));
          } else
          {
            // Any other element directly inside <ps-config> stops parsing; text and comment nodes
            // between the elements were already skipped by the type test.
            throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
          }
        }
      }
    }

    return config;
  }

  /**
   * Builds one connection-pool descriptor; only <name> and <database-type> must carry a value, and
   * every other child is optional, leaving the setting untouched when its element is empty.
   */
  private final ConnectionPoolDescriptor buildConnectionPoolDescriptor(Node cpElement)
     throws ConfigParsingException
  {
    ConnectionPoolDescriptor cpd = null;
    NodeList nl;
    int length;
    Node n;
    Node dataNode;
    String name;
    int iValue;
    String sValue;

    // parse the <connection-pool> element
    if (!cpElement.hasChildNodes())
    {
      throw new ConfigParsingException("Required elements not defined for <connection-pool> element");
    } else
    {
      // create descriptor object
      cpd = new ConnectionPoolDescriptorImpl();

      nl = cpElement.getChildNodes();
      length = nl.getLength();
      for (int i = 0; i < length; i++)
      {
        n = nl.item(i);
        if (n.getNodeType() == Node.ELEMENT_NODE)
        {
          name = n.getNodeName();
          // Fetched before the name dispatch because every child of <connection-pool> is a leaf
          // with a single value; for an element like <name/> or <name>   </name> this is null.
          dataNode = getDataNode(n);
          if (name.equalsIgnoreCase("name"))
          {
            if (dataNode == null)
            {
              // Only an empty <name> is rejected; a <connection-pool> without any <name> element
              // is not detected here and leaves the name unset.
              throw new ConfigParsingException("Value not specified for required <name> element");
            } else
            {
              cpd.setName(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("database-type"))
          {
            if (dataNode == null)
            {
              throw new ConfigParsingException("Value not specified for required <database-type> element");
            } else
            {
              // The trimmed text, for example "oracle" from " oracle ", is handed to
              // DatabaseType.getType, which decides how the word maps to a type; this method
              // passes the result on without checking it.
              cpd.setDatabaseType(DatabaseType.getType(dataNode.getNodeValue().trim()));
            }
          }

          else if (name.equalsIgnoreCase("database-server-name"))
          {
            // Optional: when the element is empty the setter is not called, so the descriptor
            // keeps whatever value its constructor gave it.
            if (dataNode != null)
            {
              cpd.setDatabaseServerName(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("database-name"))
          {
            if (dataNode != null)
            {
              cpd.setDatabaseName(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("user-name"))
          {
            if (dataNode != null)
            {
              cpd.setUserName(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("encrypted-password"))
          {
            if (dataNode != null)
            {
              // The word is trimmed and compared with case ignored, so " TRUE " counts as "True";
              // anything else, such as "yes" or "1", is rejected below.
              sValue = dataNode.getNodeValue().trim();
              if (sValue.equalsIgnoreCase("True"))
              {
                // The flag is stored as an int code in which "True" becomes 0 and "False" becomes
                // 1; the same encoding is used for every true/false element in this class.
                cpd.setEncryptedPassword(0);
              } else if (sValue.equalsIgnoreCase("False"))
              {
                cpd.setEncryptedPassword(1);
              } else
              {
                throw new ConfigParsingException("Invalid boolean format for <encrypted-password> element");
              }
            }
          }

          else if (name.equalsIgnoreCase("password"))
          {
            if (dataNode != null)
            {
              cpd.setPassword(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("min-connections"))
          {
            if (dataNode != null)
            {
              try
              {
                // new Integer(String) takes optional sign and decimal digits only, so " 10 " trims
                // to 10 and "-3" to -3, while "10.5", "0x10" or "3000000000" (beyond int range)
                // throw NumberFormatException.
                iValue = (new Integer(dataNode.getNodeValue().trim())).intValue();
              } catch (NumberFormatException ex)
              {
                // The NumberFormatException is turned into a ConfigParsingException naming the
                // element, so callers only have to handle one exception type.
                throw new ConfigParsingException("Invalid number format for <min-connections> element");
              }

              // The parsed number is passed on as it is; no range check is made here and
              // min-connections is not compared with max-connections.
              cpd.setMinConnections(iValue);
            }
          }

          else if (name.equalsIgnoreCase("max-connections"))
          {
            if (dataNode != null)
            {
              try
              {
                iValue = (new Integer(dataNode.getNodeValue().trim())).intValue();
              } catch (NumberFormatException ex)
              {
                throw new ConfigParsingException("Invalid number format for <max-connections> element");
              }

              // Same parsing as <min-connections>: for example "50" becomes 50 and "fifty" ends
              // the parse with a ConfigParsingException.
              cpd.setMaxConnections(iValue);
            }
          }

          else if (name.equalsIgnoreCase("max-cursors"))
          {
            if (dataNode != null)
            {
              try
              {
                iValue = (new Integer(dataNode.getNodeValue().trim())).intValue();
              } catch (NumberFormatException ex)
              {
                throw new ConfigParsingException("Invalid number format for <max-cursors> element");
              }

              // Parsed and passed on like the other integer settings of the pool, with no range
              // limits applied here.
              cpd.setMaxCursors(iValue);
            }
          }

          else if (name.equalsIgnoreCase("idle-timeout"))
          {
            if (dataNode != null)
            {
              try
              {
                iValue = (new Integer(dataNode.getNodeValue().trim())).intValue();
              } catch (NumberFormatException ex)
              {
                throw new ConfigParsingException("Invalid number format for <idle-timeout> element");
              }

              // The number is passed to the setter without unit conversion; what unit it means is
              // left to the descriptor and its users.
              cpd.setIdleTimeout(iValue);
            }
          }

          else if (name.equalsIgnoreCase("wait-mode"))
          {
            if (dataNode != null)
            {
              // Stored as free text after trimming; no set of allowed words is checked here.
              cpd.setWaitMode(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("wait-time"))
          {
            if (dataNode != null)
            {
              try
              {
                iValue = (new Integer(dataNode.getNodeValue().trim())).intValue();
              } catch (NumberFormatException ex)
              {
                throw new ConfigParsingException("Invalid number format for <wait-time> element");
              }

              // Parsed with the same Integer rules as the other pool numbers, so a negative value
              // such as "-1" is accepted here.
              cpd.setWaitTime(iValue);
            }
          }

          else if (name.equalsIgnoreCase("batch-write-buf-size"))
          {
            if (dataNode != null)
            {
              try
              {
                iValue = (new Integer(dataNode.getNodeValue().trim())).intValue();
              } catch (NumberFormatException ex)
              {
                throw new ConfigParsingException("Invalid number format for <batch-write-buf-size> element");
              }

              // Parsed like the other sizes; "0" and negative numbers are passed on unchanged.
              cpd.setBatchWriteBufSize(iValue);
            }
          }

          else if (name.equalsIgnoreCase("trim-trail-blanks"))
          {
            if (dataNode != null)
            {
              // Uses the same True-to-0, False-to-1 encoding as <encrypted-password>.
              sValue = dataNode.getNodeValue().trim();
              if (sValue.equalsIgnoreCase("True"))
              {
                cpd.setTrimTrailBlanks(0);
              } else if (sValue.equalsIgnoreCase("False"))
              {
                cpd.setTrimTrailBlanks(1);
              } else
              {
                throw new ConfigParsingException("Invalid boolean format for <trim-trail-blanks> element");
              }
            }
          }

          else if (name.equalsIgnoreCase("char-col-type"))
          {
            if (dataNode != null)
            {
              // The text is mapped through CharColType.getType, and the result is stored without
              // further checking.
              cpd.setCharColType(CharColType.getType(dataNode.getNodeValue().trim()));
            }
          }

          else if (name.equalsIgnoreCase("lob-col-type"))
          {
            if (dataNode != null)
            {
              // Mapped through LobColType.getType in the same way as <char-col-type>.
              cpd.setLobColType(LobColType.getType(dataNode.getNodeValue().trim()));
            }
          }

          else if (name.equalsIgnoreCase("app-name"))
          {
            if (dataNode != null)
            {
              // The remaining pool settings are plain strings, trimmed and stored when the element
              // is not empty.
              cpd.setAppName(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("char-set"))
          {
            if (dataNode != null)
            {
              cpd.setCharSet(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("natl-lang"))
          {
            if (dataNode != null)
            {
              cpd.setNatlLang(dataNode.getNodeValue().trim());
            }
          } else
            throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
        }
      }
    }

    // Returned to buildPSConfigDescriptor, which adds it to the config descriptor.
    return cpd;
  }

  /**
   * Builds one jar-file descriptor together with its entities; it also tracks the jar-level
   * cache-clearing, cache-sync and sparse-update codes so that each entity parsed later starts
   * from them.
   */
  private final JarFileDescriptor buildJarFileDescriptor(Node jarElement) throws ConfigParsingException
  {
    JarFileDescriptor jfd = null;
    NodeList nl;
    int length;
    Node n;
    Node dataNode;
    String name;
    String sValue;
    // cc, cs and su hold the jar-level codes as they stand at each point in the loop, and are the
    // values passed to buildEntityDescriptor for every <entity>.
    int cc;
    int cs;
    int su;

    // parse the <jar-file> element
    if (!jarElement.hasChildNodes())
    {
      throw new ConfigParsingException("Required elements not defined for <jar-file> element");
    } else
    {
      // create descriptor object
      jfd = new JarFileDescriptorImpl();

      // need to set default settings to be transferred down for global settings
      cc = 2;
      // The defaults match the codes the parsing below gives to "Prohibit" (cc = 2) and "False"
      // (cs = 1, su = 1), so a jar without these elements hands those codes to its entities.
      cs = 1;
      su = 1;

      // Order matters in this loop: cc, cs and su are read when <entities> is reached, so
      // jar-level settings placed after <entities> do not reach the entities already built.
      nl = jarElement.getChildNodes();
      length = nl.getLength();
      for (int i = 0; i < length; i++)
      {
        n = nl.item(i);
        if (n.getNodeType() == Node.ELEMENT_NODE)
        {
          name = n.getNodeName();
          if (name.equalsIgnoreCase("name"))
          {
            // <name>, <location>, <jar-name> and <connection-pool-link> must each carry a value
            // when present; an empty one ends the parse, while a missing one is not detected here.
            dataNode = getDataNode(n);
            if (dataNode == null)
            {
              throw new ConfigParsingException("Value not specified for required <name> element");
            } else
            {
              jfd.setName(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("location"))
          {
            dataNode = getDataNode(n);
            if (dataNode == null)
            {
              throw new ConfigParsingException("Value not specified for required <location> element");
            } else
            {
              jfd.setLocation(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("jar-name"))
          {
            dataNode = getDataNode(n);
            if (dataNode == null)
            {
              throw new ConfigParsingException("Value not specified for required <jar-name> element");
            } else
            {
              jfd.setJarName(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("connection-pool-link"))
          {
            dataNode = getDataNode(n);
            if (dataNode == null)
            {
              throw new ConfigParsingException("Value not specified for required <connection-pool-link> element");
            } else
            {
              jfd.setConnectionPoolLink(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("cache-clearing"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              sValue = dataNode.getNodeValue().trim();

              // Three policies are told apart: "Aggressive" gives code 0, "True" or "Permit" gives
              // 1, "False" or "Prohibit" gives 2, with case ignored; for example "permit" sets
              // both the jar and cc to 1.
              if (sValue.equalsIgnoreCase("Aggressive"))
              {
                jfd.setCacheClearing(0);
                cc = 0;
              } else if (sValue.equalsIgnoreCase("True") || sValue.equalsIgnoreCase("Permit"))
              {
                jfd.setCacheClearing(1);
                cc = 1;
              } else if (sValue.equalsIgnoreCase("False") || sValue.equalsIgnoreCase("Prohibit"))
              {
                jfd.setCacheClearing(2);
                cc = 2;
              } else
              {
                // Unlike the true/false errors, this message includes the offending text, so a
                // value such as "Sometimes" shows up in the exception.
                throw new ConfigParsingException("Invalid clearing policy format for <cache-clearing> element: " + sValue);
              }
            }
          }

          else if (name.equalsIgnoreCase("cache-sync"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              sValue = dataNode.getNodeValue().trim();
              // "True" sets both the jar and cs to 0; "False" sets the jar to 1 without touching
              // cs, which after the default is already 1, so entities see the same code as the
              // jar.
              if (sValue.equalsIgnoreCase("True"))
              {
                jfd.setCacheSync(0);
                cs = 0;
              } else if (sValue.equalsIgnoreCase("False"))
              {
                jfd.setCacheSync(1);
              } else
              {
                throw new ConfigParsingException("Invalid boolean format for <cache-sync> element");
              }
            }
          }

          else if (name.equalsIgnoreCase("sparse-update"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              sValue = dataNode.getNodeValue().trim();
              // Same pattern as <cache-sync>: "True" also updates su to 0, while "False" relies on
              // su's default of 1.
              if (sValue.equalsIgnoreCase("True"))
              {
                jfd.setSparseUpdate(0);
                su = 0;
              } else if (sValue.equalsIgnoreCase("False"))
              {
                jfd.setSparseUpdate(1);
              } else
              {
                throw new ConfigParsingException("Invalid boolean format for <sparse-update> element");
              }
            }
          }

          else if (name.equalsIgnoreCase("entities"))
          {
            // For example, a <jar-file> with <cache-clearing>Aggressive</cache-clearing> before
            // <entities> passes cc = 0 to each entity, but the same element placed after
            // <entities> leaves the entities with cc = 2.
            if (!n.hasChildNodes())
            {
              throw new ConfigParsingException("Required elements not defined for <entities> element");
            } else
            {
              NodeList nl2 = n.getChildNodes();
              int length2 = nl2.getLength();
              for (int j = 0; j < length2; j++)
              {
                // n is reused for the inner children; this does not affect the outer loop, which
                // reloads n from nl.item(i) on each pass.
                n = nl2.item(j);
                if (n.getNodeType() == Node.ELEMENT_NODE)
                {
                  name = n.getNodeName();
                  if (name.equalsIgnoreCase("entity"))
                  {
                    // Each <entity> receives the jar's current codes, so entity descriptors start
                    // from the jar settings and may replace them with their own elements.
                    jfd.addEntityDescriptor(buildEntityDescriptor(n, cc, cs, su));
                  } else
                  {
                    // Only <entity> may appear inside <entities>; text and comments between them
                    // are skipped.
                    throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                  }
                }
              }
            }
          } else
            throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
        }
      }
    }

    // Returned to buildPSConfigDescriptor, which adds it to the config descriptor.
    return jfd;
  }

  /**
   * Builds one cache-index descriptor from <attributes> holding a list of <attribute> values;
   * unlike the other builders it first checks that it was given the right element.
   */
  private final CacheIndexDescriptor buildCacheIndexDescriptor(Node ciElement) throws ConfigParsingException
  {
    CacheIndexDescriptor cid = null;
    NodeList nl;
    int length;
    NodeList nl2;
    int length2;
    Node n;
    String name;
    Node dataNode;
    String sValue;

    name = ciElement.getNodeName();
    if (!name.equalsIgnoreCase("cache-index"))
    {
      // The message carries the actual element name, for example "it is a <cache-indexes>", to
      // show which node was passed in by mistake.
      throw new ConfigParsingException("Specified node is not a <cache-index> element, it is a <" + name + '>');
    }

    // parse the <cache-index> element
    if (!ciElement.hasChildNodes())
    {
      // A <cache-index/> with no children at all is rejected, while one holding only whitespace
      // passes and yields a descriptor with no attributes.
      throw new ConfigParsingException("Required elements not defined for <cache-index> element");
    } else
    {
      // create descriptor object
      cid = new CacheIndexDescriptorImpl();

      nl = ciElement.getChildNodes();
      length = nl.getLength();
      for (int j = 0; j < length; j++)
      {
        n = nl.item(j);
        if (n.getNodeType() == Node.ELEMENT_NODE)
        {
          name = n.getNodeName();
          // <attributes> has no child check of its own, so an empty <attributes/> is accepted and
          // simply adds nothing.
          if (name.equalsIgnoreCase("attributes"))
          {
            nl2 = n.getChildNodes();
            length2 = nl2.getLength();
            for (int k = 0; k < length2; k++)
            {
              n = nl2.item(k);
              if (n.getNodeType() == Node.ELEMENT_NODE)
              {
                name = n.getNodeName();
                if (name.equalsIgnoreCase("attribute"))
                {
                  dataNode = getDataNode(n);
                  if (dataNode == null)
                  {
                    // An <attribute> that is empty or only whitespace ends the parse, unlike the
                    // optional fields elsewhere, which are silently skipped.
                    throw new ConfigParsingException("Value not specified for <attribute> element");
                  } else
                  {
                    sValue = dataNode.getNodeValue().trim();
                    // Attributes are added in document order, so
                    // <attribute>a</attribute><attribute>b</attribute> adds "a" and then "b"; a
                    // repeated value is added again, since no duplicate check is made here.
                    cid.addAttribute(sValue);
                  }
                } else
                {
                  throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                }
              }
            }
          } else
            throw new ConfigParsingException("Unexpected config file element \"" + name + '"');
        }
      }
    }

    // Returned to buildEntityDescriptor, which adds it to the entity.
    return cid;
  }

  /**
   * Builds one entity descriptor; cc, cs and su are the enclosing jar-file's codes at the point
   * where <entities> was read, and they act as the entity's starting values.
   */
  private final EntityDescriptor buildEntityDescriptor(Node entityElement, int cc, int cs, int su) throws ConfigParsingException
  {
    EntityDescriptor ed = null;
    NodeList nl;
    int length;
    Node n;
    Node dataNode;
    String name;
    String sValue;
    CacheIndexDescriptor cid;

    // parse the <entity> element
    if (!entityElement.hasChildNodes())
    {
      throw new ConfigParsingException("Required elements not defined for <entity> element");
    } else
    {
      // create descriptor object
      ed = new EntityDescriptorImpl();

      // need to set defaults to create over-riding scheme
      ed.setCacheClearing(cc);
      // The three setters are called with the inherited codes first, and any <cache-clearing>,
      // <cache-sync> or <sparse-update> inside the entity calls the same setter again; for
      // example, jar Permit gives 1, and an entity with Aggressive then sets 0.
      ed.setCacheSync(cs);
      ed.setSparseUpdate(su);

      // Children are read in document order, so when an element appears twice the setter is called
      // twice, the later call last.
      nl = entityElement.getChildNodes();
      length = nl.getLength();
      for (int i = 0; i < length; i++)
      {
        n = nl.item(i);
        if (n.getNodeType() == Node.ELEMENT_NODE)
        {
          name = n.getNodeName();
          if (name.equalsIgnoreCase("name"))
          {
            dataNode = getDataNode(n);
            if (dataNode == null)
            {
              throw new ConfigParsingException("Value not specified for required <name> element");
            } else
            {
              ed.setName(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("cache-clearing"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              sValue = dataNode.getNodeValue().trim();

              // Same mapping as the jar level: Aggressive gives 0, True or Permit gives 1, False
              // or Prohibit gives 2.
              if (sValue.equalsIgnoreCase("Aggressive"))
              {
                ed.setCacheClearing(0);
              } else if (sValue.equalsIgnoreCase("True") || sValue.equalsIgnoreCase("Permit"))
              {
                ed.setCacheClearing(1);
              } else if (sValue.equalsIgnoreCase("False") || sValue.equalsIgnoreCase("Prohibit"))
              {
                ed.setCacheClearing(2);
              } else
              {
                throw new ConfigParsingException("Invalid clearing policy format for <cache-clearing> element: " + sValue);
              }
            }
          }

          else if (name.equalsIgnoreCase("cache-sync"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              sValue = dataNode.getNodeValue().trim();
              // Same True-to-0, False-to-1 encoding as elsewhere; the entity's own value is
              // applied on top of the inherited cs.
              if (sValue.equalsIgnoreCase("True"))
              {
                ed.setCacheSync(0);
              } else if (sValue.equalsIgnoreCase("False"))
              {
                ed.setCacheSync(1);
              } else
              {
                throw new ConfigParsingException("Invalid boolean format for <cache-sync> element");
              }
            }
          }

          else if (name.equalsIgnoreCase("sparse-update"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              sValue = dataNode.getNodeValue().trim();
              // Overrides the inherited sparse-update code with 0 for "True" or 1 for "False".
              if (sValue.equalsIgnoreCase("True"))
              {
                ed.setSparseUpdate(0);
              } else if (sValue.equalsIgnoreCase("False"))
              {
                ed.setSparseUpdate(1);
              } else
              {
                throw new ConfigParsingException("Invalid boolean format for <sparse-update> element");
              }
            }
          }

          else if (name.equalsIgnoreCase("connection-pool-link"))
          {
            // Each entity may name its own connection pool; an empty link ends the parse, while a
            // missing one leaves the setting unset here.
            dataNode = getDataNode(n);
            if (dataNode == null)
            {
              throw new ConfigParsingException("Value not specified for required <connection-pool-link> element");
            } else
            {
              ed.setConnectionPoolLink(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("stored-procedures"))
          {
            // the descriptor parses the stored procedure elements itself
             ed.addStoredProcedureDescriptor(n.getChildNodes());
          }

          else if (name.equalsIgnoreCase("cache-indexes"))
          {
            // Unlike <attributes>, an empty <cache-indexes/> is rejected; one with only whitespace
            // passes and adds no index.
            if (!n.hasChildNodes())
            {
              throw new ConfigParsingException("Required elements not defined for <cache-indexes> element");
            } else
            {
              NodeList nl2 = n.getChildNodes();
              int length2 = nl2.getLength();
              for (int j = 0; j < length2; j++)
              {
                n = nl2.item(j);
                if (n.getNodeType() == Node.ELEMENT_NODE)
                {
                  name = n.getNodeName();
                  if (name.equalsIgnoreCase("cache-index"))
                  {
                    // buildCacheIndexDescriptor checks the name again and parses the <attributes>
                    // list; each index is added to the entity in document order.
                    cid = buildCacheIndexDescriptor(n);
                    ed.addCacheIndexDescriptor(cid);
                  } else
                  {
                    // Only <cache-index> elements may appear inside <cache-indexes>.
                    throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                  }
                }
              }
            }
          } else
            throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
        }
      }
    }

    // Returned to buildJarFileDescriptor, which adds it to the jar file.
    return ed;
  }

  /**
   * Builds one server descriptor covering jar-file links, application services, logging levels,
   * cache-sync settings, transaction modes and cache blocks; several of these are lists nested two
   * or three levels deep.
   */
  private final ServerDescriptor buildServerDescriptor(Node serverElement) throws ConfigParsingException
  {
    ServerDescriptor sd = null;
    NodeList nl;
    int length;
    Node n;
    Node dataNode;
    String name;
    NodeList nl2;
    int length2;
    NodeList nl3;
    int length3;
    String sValue;
    int iValue;
    String strValue;

    // parse the <server> element
    if (!serverElement.hasChildNodes())
    {
      throw new ConfigParsingException("Required elements not defined for <server> element");
    } else
    {
      // create descriptor object
      sd = new ServerDescriptorImpl();

      nl = serverElement.getChildNodes();
      length = nl.getLength();
      for (int i = 0; i < length; i++)
      {
        n = nl.item(i);
        if (n.getNodeType() == Node.ELEMENT_NODE)
        {
          name = n.getNodeName();
          if (name.equalsIgnoreCase("name"))
          {
            // Only an empty <name> is rejected; the server name is not checked for uniqueness
            // here.
            dataNode = getDataNode(n);
            if (dataNode == null)
            {
              throw new ConfigParsingException("Value not specified for required <name> element");
            } else
            {
              sd.setName(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("jar-file-links"))
          {
            // An empty <jar-file-links/> is rejected, while one holding only whitespace passes and
            // adds no links.
            if (!n.hasChildNodes())
            {
              throw new ConfigParsingException("Required elements not defined for <jar-file-links> element");
            } else
            {
              nl2 = n.getChildNodes();
              length2 = nl2.getLength();
              for (int j = 0; j < length2; j++)
              {
                n = nl2.item(j);
                if (n.getNodeType() == Node.ELEMENT_NODE)
                {
                  name = n.getNodeName();
                  dataNode = getDataNode(n);
                  if (name.equalsIgnoreCase("jar-file-link"))
                  {
                    if (dataNode == null)
                    {
                      throw new ConfigParsingException("Value not specified for required <jar-file-link> element");
                    } else
                    {
                      // The link is stored as trimmed text; matching it against the <name> of a
                      // <jar-file> is not done in this class.
                      sd.addJarFileLink(dataNode.getNodeValue().trim());
                    }
                  } else
                  {
                    throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                  }
                }
              }
            }
          }

          else if (name.equalsIgnoreCase("application-services"))
          {
            // Three levels are walked here: <application-services> holds <application-service>
            // elements, each holding <class> elements whose text is added to the server.
            if (!n.hasChildNodes())
            {
              throw new ConfigParsingException("Required elements not defined for <application-services> element");
            } else
            {
              nl2 = n.getChildNodes();
              length2 = nl2.getLength();
              for (int j = 0; j < length2; j++)
              {
                n = nl2.item(j);
                if (n.getNodeType() == Node.ELEMENT_NODE)
                {
                  name = n.getNodeName();
                  if (name.equalsIgnoreCase("application-service"))
                  {
                    // parse the <application-service> element that follows here
                    if (!n.hasChildNodes())
                    {
                      throw new ConfigParsingException("Required elements not defined for <application-service> element");
                    } else
                    {
                      nl3 = n.getChildNodes();
                      length3 = nl3.getLength();
                      for (int k = 0; k < length3; k++)
                      {
                        n = nl3.item(k);
                        // getDataNode is called before the node type test, so it also runs for
                        // text and comment children; for those the result is simply not used.
                        dataNode = getDataNode(n);
                        if (n.getNodeType() == Node.ELEMENT_NODE)
                        {
                          name = n.getNodeName();
                          if (name.equalsIgnoreCase("class"))
                          {
                            if (dataNode == null)
                            {
                              throw new ConfigParsingException("Value not specified for required <class> element");
                            } else
                            {
                              // Each <class> is added separately, so an <application-service> with
                              // two <class> elements adds two service class names.
                              sd.addApplicationService(dataNode.getNodeValue().trim());
                            }
                          } else
                          {
                            throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                          }
                        }
                      }
                    }
                  } else
                  {
                    throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                  }
                }
              }
            }
          }

          else if (name.equalsIgnoreCase("logging"))
          {
            // <logging> may hold <general>, with a <level>, and <core>, with a <level> and a
            // <path>; any other child ends the parse.
            if (!n.hasChildNodes())
            {
              throw new ConfigParsingException("Required elements not defined for <logging> element");
            } else
            {
              nl2 = n.getChildNodes();
              length2 = nl2.getLength();
              for (int j = 0; j < length2; j++)
              {
                n = nl2.item(j);
                if (n.getNodeType() == Node.ELEMENT_NODE)
                {
                  name = n.getNodeName();
                  if (name.equalsIgnoreCase("general"))
                  {
                    // parse the <general> element that follows here
                    if (!n.hasChildNodes())
                    {
                      throw new ConfigParsingException("Required elements not defined for <general> element");
                    } else
                    {
                      nl3 = n.getChildNodes();
                      length3 = nl3.getLength();
                      for (int k = 0; k < length3; k++)
                      {
                        n = nl3.item(k);
                        dataNode = getDataNode(n);
                        if (n.getNodeType() == Node.ELEMENT_NODE)
                        {
                          name = n.getNodeName();
                          if (name.equalsIgnoreCase("level"))
                          {
                            // parse the <level> element that follows here
                            if (dataNode == null)
                            {
                              throw new ConfigParsingException("Value not specified for required <level> element");
                            } else
                            {
                              try
                              {
                                // The log level must be a decimal int, for example "3"; a word
                                // such as "debug" ends the parse with a ConfigParsingException.
                                iValue = (new Integer(dataNode.getNodeValue().trim())).intValue();
                              } catch (NumberFormatException ex)
                              {
                                throw new ConfigParsingException("Invalid number format for <level> element");
                              }

                              // Each <level> under <general> calls setGeneralLevel again, so a
                              // repeated element makes the later value the last one set.
                              sd.setGeneralLevel(iValue);
                            }
                          } else
                          {
                            throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                          }
                        }
                      }
                    }
                  }

                  else if (name.equalsIgnoreCase("core"))
                  {
                    // parse the <core> element here
                    if (!n.hasChildNodes())
                    {
                      throw new ConfigParsingException("Required elements not defined for <core> element");
                    } else
                    {
                      nl3 = n.getChildNodes();
                      length3 = nl3.getLength();
                      for (int k = 0; k < length3; k++)
                      {
                        n = nl3.item(k);
                        dataNode = getDataNode(n);
                        if (n.getNodeType() == Node.ELEMENT_NODE)
                        {
                          name = n.getNodeName();
                          if (name.equalsIgnoreCase("level"))
                          {
                            if (dataNode == null)
                            {
                              throw new ConfigParsingException("Value not specified for required <level> element");
                            } else
                            {
                              try
                              {
                                iValue = (new Integer(dataNode.getNodeValue().trim())).intValue();
                              } catch (NumberFormatException ex)
                              {
                                throw new ConfigParsingException("Invalid number format for <level> element");
                              }

                              // The core level is parsed the same way as the general one but
                              // stored through setCoreLevel.
                              sd.setCoreLevel(iValue);
                            }
                          } else if (name.equalsIgnoreCase("path"))
                          {
                            if (dataNode == null)
                            {
                              throw new ConfigParsingException("Value not specified for required <path> element");
                            } else
                            {
                              // The core path is stored as trimmed text; whether the path exists
                              // is not checked here.
                              sd.setCorePath(dataNode.getNodeValue().trim());
                            }
                          } else
                          {
                            throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                          }
                        }
                      }
                    }
                  }

                  else
                  {
                    throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                  }
                }
              }
            }
          }

          else if (name.equalsIgnoreCase("cache-sync-participation"))
          {
            // Uses the same True-to-0, False-to-1 encoding; an empty element leaves the setting
            // untouched.
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              sValue = dataNode.getNodeValue().trim();
              if (sValue.equalsIgnoreCase("True"))
              {
                sd.setCacheSyncParticipation(0);
              } else if (sValue.equalsIgnoreCase("False"))
              {
                sd.setCacheSyncParticipation(1);
              } else
              {
                throw new ConfigParsingException("Invalid boolean format for <cache-sync-participation> element");
              }
            }
          }

          else if (name.equalsIgnoreCase("weblogic-jms-sync-url"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              // Both sync URLs are stored as trimmed text without format checks; either may be
              // absent.
              sd.setWebLogicJMSSyncURL(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("websphere-p2p-sync-url"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              sd.setWebSphereP2PSyncURL(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("transaction-modes"))
          {
            // Unlike most containers, an empty <transaction-modes/> is accepted silently and
            // changes nothing.
            if (n.hasChildNodes())
            {
              nl2 = n.getChildNodes();
              length2 = nl2.getLength();
              for (int j = 0; j < length2; j++)
              {
                n = nl2.item(j);
                if (n.getNodeType() == Node.ELEMENT_NODE)
                {
                  name = n.getNodeName();
                  dataNode = getDataNode(n);

                  if (name.equalsIgnoreCase("write-timing"))
                  {
                    if (dataNode != null)
                    {
                      // The text is mapped through WriteTiming.getTiming and stored; an empty
                      // <write-timing/> is skipped.
                      sd.setWriteTiming(WriteTiming.getTiming(dataNode.getNodeValue().trim()));
                    }
                  }

                  else if (name.equalsIgnoreCase("lock-on-read"))
                  {
                    if (dataNode != null)
                    {
                      strValue = dataNode.getNodeValue().trim();
                      // Same true/false encoding, read into strValue; "True" gives 0 and "False"
                      // gives 1.
                      if (strValue.equalsIgnoreCase("True"))
                      {
                        sd.setLockOnRead(0);
                      } else if (strValue.equalsIgnoreCase("False"))
                      {
                        sd.setLockOnRead(1);
                      } else
                      {
                        throw new ConfigParsingException("Invalid boolean format for <lock-on-read> element");
                      }
                    }
                  } else
                  {
                    throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                  }
                }
              }
            }
          }

          else if (name.equalsIgnoreCase("lazy-fetch"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              sValue = dataNode.getNodeValue().trim();
              if (sValue.equalsIgnoreCase("True"))
              {
                // "True" gives 0 and "False" gives 1; any other word ends the parse.
                sd.setLazyFetch(0);
              } else if (sValue.equalsIgnoreCase("False"))
              {
                sd.setLazyFetch(1);
              } else
              {
                throw new ConfigParsingException("Invalid boolean format for <lazy-fetch> element");
              }
            }
          } else if (name.equalsIgnoreCase("cache"))
          {
            // The <cache> children are parsed by the CacheDescriptorImpl constructor; an empty
            // <cache/> adds no descriptor, and repeated <cache> elements each add one.
            if (n.hasChildNodes())
            {
              sd.addCacheDescriptor(new CacheDescriptorImpl(n.getChildNodes()));
            }
          } else
          {
            // Any other element directly inside <server> ends the parse.
            throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
          }
        }
      }
    }

    // Returned to buildPSConfigDescriptor, which adds it to the config descriptor.
    return sd;
  }

  /**
   * Builds the cache synchronization descriptor: the messenger type, settings for several
   * messaging back ends, a custom messenger in Java or C++, plus sync group, retry count and
   * optimism level.
   */
  private final CacheSyncConfigDescriptor buildCacheSyncConfigDescriptor(Node cacheSyncConfigElement)
     throws ConfigParsingException
  {
    CacheSyncConfigDescriptor csccd = null;
    NodeList nl;
    int length;
    Node n;
    Node dataNode;
    String name;
    String sValue;
    int iValue;
    NodeList nl2;
    int length2;
    Node n2;
    NodeList nl3;
    int length3;
    NodeList nl4;
    int length4;

    // parse the <cache-sync-config> element
    if (!cacheSyncConfigElement.hasChildNodes())
    {
      throw new ConfigParsingException("Required elements not defined for <cache-sync> element");
    } else
    {
      // create descriptor object
      csccd = new CacheSyncConfigDescriptorImpl();

      nl = cacheSyncConfigElement.getChildNodes();
      length = nl.getLength();
      for (int i = 0; i < length; i++)
      {
        n = nl.item(i);
        if (n.getNodeType() == Node.ELEMENT_NODE)
        {
          name = n.getNodeName();

          if (name.equalsIgnoreCase("messenger-type"))
          {
            dataNode = getDataNode(n);
            if (dataNode == null)
            {
              throw new ConfigParsingException("Value not specified for required <messenger-type> element");
            } else
            {
              // The text is mapped through MessengerType.getType; an empty <messenger-type> ends
              // the parse, while a missing one is not detected here.
              csccd.setMessengerType(MessengerType.getType(dataNode.getNodeValue().trim()));
            }
          }

          else if (name.equalsIgnoreCase("oracleaq-config"))
          {
            // <oracleaq-config> must have children, yet each of its three settings is optional and
            // skipped when empty.
            if (!n.hasChildNodes())
            {
              throw new ConfigParsingException("Required elements not defined for <oracleaq-config> element");
            } else
            {
              nl2 = n.getChildNodes();
              length2 = nl2.getLength();
              for (int j = 0; j < length2; j++)
              {
                n = nl2.item(j);
                if (n.getNodeType() == Node.ELEMENT_NODE)
                {
                  name = n.getNodeName();
                  dataNode = getDataNode(n);

                  if (name.equalsIgnoreCase("message-type"))
                  {
                    if (dataNode != null)
                    {
                      csccd.setOracleAQMessageType(dataNode.getNodeValue().trim());
                    }
                  }

                  else if (name.equalsIgnoreCase("queue-name"))
                  {
                    if (dataNode != null)
                    {
                      csccd.setOracleAQQueueName(dataNode.getNodeValue().trim());
                    }
                  }

                  else if (name.equalsIgnoreCase("subscriber-name"))
                  {
                    if (dataNode != null)
                    {
                      csccd.setOracleAQSubscriberName(dataNode.getNodeValue().trim());
                    }
                  } else
                  {
                    throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                  }
                }
              }
            }
          }

          else if (name.equalsIgnoreCase("tibco-config"))
          {
            // Unlike <oracleaq-config>, an empty <tibco-config/> is accepted and sets nothing.
            if (n.hasChildNodes())
            {
              nl2 = n.getChildNodes();
              length2 = nl2.getLength();
              for (int j = 0; j < length2; j++)
              {
                n = nl2.item(j);
                if (n.getNodeType() == Node.ELEMENT_NODE)
                {
                  name = n.getNodeName();
                  dataNode = getDataNode(n);

                  if (name.equalsIgnoreCase("daemon"))
                  {
                    if (dataNode != null)
                    {
                      csccd.setTibcoDaemon(dataNode.getNodeValue().trim());
                    }
                  }

                  else if (name.equalsIgnoreCase("network"))
                  {
                    if (dataNode != null)
                    {
                      csccd.setTibcoNetwork(dataNode.getNodeValue().trim());
                    }
                  }

                  else if (name.equalsIgnoreCase("service"))
                  {
                    if (dataNode != null)
                    {
                      csccd.setTibcoService(dataNode.getNodeValue().trim());
                    }
                  } else
                  {
                    throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                  }
                }
              }
            }
          }

          else if (name.equalsIgnoreCase("jms-conn-factory"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              // The connection factory name is a direct leaf value of <cache-sync-config>, stored
              // as trimmed text.
              csccd.setJMSConnFactory(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("mqseries-ami-config"))
          {
            // Four optional settings are read here; an empty <mqseries-ami-config/> is rejected,
            // but empty children inside it are skipped.
            if (!n.hasChildNodes())
            {
              throw new ConfigParsingException("Required elements not defined for <mqseries-ami-config> element");
            } else
            {
              nl2 = n.getChildNodes();
              length2 = nl2.getLength();
              for (int j = 0; j < length2; j++)
              {
                n = nl2.item(j);
                if (n.getNodeType() == Node.ELEMENT_NODE)
                {
                  name = n.getNodeName();
                  dataNode = getDataNode(n);

                  if (name.equalsIgnoreCase("subscriber-name"))
                  {
                    if (dataNode != null)
                    {
                      csccd.setAMISubscriberName(dataNode.getNodeValue().trim());
                    }
                  }

                  else if (name.equalsIgnoreCase("publisher-name"))
                  {
                    if (dataNode != null)
                    {
                      csccd.setAMIPublisherName(dataNode.getNodeValue().trim());
                    }
                  }

                  else if (name.equalsIgnoreCase("policy-name"))
                  {
                    if (dataNode != null)
                    {
                      csccd.setAMIPolicyName(dataNode.getNodeValue().trim());
                    }
                  }

                  else if (name.equalsIgnoreCase("sync-table"))
                  {
                    if (dataNode != null)
                    {
                      csccd.setAMISyncTable(dataNode.getNodeValue().trim());
                    }
                  } else
                  {
                    throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                  }
                }
              }
            }
          }

          else if (name.equalsIgnoreCase("custom-messenger"))
          {
            // The language code records which kind of custom messenger was given: 0 for
            // <java-messenger>, 1 for <cpp-messenger>; both kinds add their config values to the
            // same list on this descriptor.
            if (!n.hasChildNodes())
            {
              throw new ConfigParsingException("Required elements not defined for <custom-messenger> element");
            } else
            {
              nl2 = n.getChildNodes();
              length2 = nl2.getLength();
              for (int j = 0; j < length2; j++)
              {
                n = nl2.item(j);
                if (n.getNodeType() == Node.ELEMENT_NODE)
                {
                  name = n.getNodeName();
                  if (name.equalsIgnoreCase("java-messenger"))
                  {
                    // The language is set before the children are checked; if they are missing the
                    // exception ends the whole parse, so the half-filled descriptor is never
                    // returned.
                    csccd.setCustomMessengerMessengerLanguage(0);

                    // parse the elements
                    if (!n.hasChildNodes())
                    {
                      throw new ConfigParsingException("Required elements not defined for <java-messenger> element");
                    } else
                    {
                      nl3 = n.getChildNodes();
                      length3 = nl3.getLength();
                      for (int k = 0; k < length3; k++)
                      {
                        // n2 holds the <java-messenger> child because n is reused by the innermost
                        // loop below; that is why the error at the end of this loop names n2.
                        n2 = nl3.item(k);
                        if (n2.getNodeType() == Node.ELEMENT_NODE)
                        {
                          name = n2.getNodeName();
                          if (name.equalsIgnoreCase("messenger-class"))
                          {
                            dataNode = getDataNode(n2);
                            if (dataNode == null)
                            {
                              throw new ConfigParsingException("Value not specified for required <messenger-class> element");
                            } else
                            {
                              csccd.setCustomMessengerMessengerClass(dataNode.getNodeValue().trim());
                            }
                          } else if (name.equalsIgnoreCase("messenger-config-values"))
                          {
                            // <messenger-config-values> is optional and may be empty; each
                            // non-blank <messenger-config-value> is added in document order, and a
                            // blank one is skipped without error.
                            if (n2.hasChildNodes())
                            {
                              nl4 = n2.getChildNodes();
                              length4 = nl4.getLength();
                              for (int i2 = 0; i2 < length4; i2++)
                              {
                                n = nl4.item(i2);
                                if (n.getNodeType() == Node.ELEMENT_NODE)
                                {
                                  if (n.getNodeName().equalsIgnoreCase("messenger-config-value"))
                                  {
                                    dataNode = getDataNode(n);
                                    if (dataNode != null)
                                    {
                                      sValue = dataNode.getNodeValue().trim();
                                      csccd.addCustomMessengerMessengerConfigValue(sValue);
                                    }
                                  } else
                                  {
                                    throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                                  }
                                }
                              }
                            }
                          } else
                          {
                            throw new ConfigParsingException("Unexpected config file element \"" + n2.getNodeName() + '"');
                          }
                        }
                      }
                    }
                  }

                  else if (name.equalsIgnoreCase("cpp-messenger"))
                  {
                    // The C++ form records language 1 and requires a factory and a library instead
                    // of a class name.
                    csccd.setCustomMessengerMessengerLanguage(1);

                    if (!n.hasChildNodes())
                    {
                      throw new ConfigParsingException("Required elements not defined for <cpp-messenger> element");
                    } else
                    {
                      nl3 = n.getChildNodes();
                      length3 = nl3.getLength();
                      for (int k = 0; k < length3; k++)
                      {
                        n2 = nl3.item(k);
                        if (n2.getNodeType() == Node.ELEMENT_NODE)
                        {
                          name = n2.getNodeName();
                          if (name.equalsIgnoreCase("messenger-factory"))
                          {
                            // An empty <messenger-factory> or <messenger-library> ends the parse;
                            // a missing one is not detected here.
                            dataNode = getDataNode(n2);
                            if (dataNode == null)
                            {
                              throw new ConfigParsingException("Value not specified for required <messenger-factory> element");
                            } else
                            {
                              csccd.setCustomMessengerMessengerFactory(dataNode.getNodeValue().trim());
                            }
                          } else if (name.equalsIgnoreCase("messenger-library"))
                          {
                            dataNode = getDataNode(n2);
                            if (dataNode == null)
                            {
                              throw new ConfigParsingException("Value not specified for required <messenger-library> element");
                            } else
                            {
                              csccd.setCustomMessengerMessengerLibrary(dataNode.getNodeValue().trim());
                            }
                          } else if (name.equalsIgnoreCase("messenger-config-values"))
                          {
                            // Same list handling as in <java-messenger>: values are trimmed and
                            // added in order, blanks skipped.
                            if (n2.hasChildNodes())
                            {
                              nl4 = n2.getChildNodes();
                              length4 = nl4.getLength();
                              for (int i2 = 0; i2 < length4; i2++)
                              {
                                n = nl4.item(i2);
                                if (n.getNodeType() == Node.ELEMENT_NODE)
                                {
                                  if (n.getNodeName().equalsIgnoreCase("messenger-config-value"))
                                  {
                                    dataNode = getDataNode(n);
                                    if (dataNode != null)
                                    {
                                      sValue = dataNode.getNodeValue().trim();
                                      csccd.addCustomMessengerMessengerConfigValue(sValue);
                                    }
                                  } else
                                  {
                                    throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                                  }
                                }
                              }
                            }
                          } else
                          {
                            throw new ConfigParsingException("Unexpected config file element \"" + n2.getNodeName() + '"');
                          }
                        }
                      }
                    }
                  } else
                  {
                    // Only <java-messenger> and <cpp-messenger> may appear inside
                    // <custom-messenger>.
                    throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
                  }
                }
              }
            }
          }

          else if (name.equalsIgnoreCase("sync-group-name"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              // Stored as trimmed text; an empty element leaves the group name unset.
              csccd.setSyncGroupName(dataNode.getNodeValue().trim());
            }
          }

          else if (name.equalsIgnoreCase("retry-count"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              try
              {
                // Parsed as a decimal int, for example "5"; the number is passed on without range
                // checks, so "0" or "-1" are accepted here.
                iValue = (new Integer(dataNode.getNodeValue().trim())).intValue();
              } catch (NumberFormatException ex)
              {
                throw new ConfigParsingException("Invalid number format for <retry-count> element");
              }

              csccd.setRetryCount(iValue);
            }
          }

          else if (name.equalsIgnoreCase("optimism-level"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              try
              {
                // Parsed and passed on the same way as <retry-count>.
                iValue = (new Integer(dataNode.getNodeValue().trim())).intValue();
              } catch (NumberFormatException ex)
              {
                throw new ConfigParsingException("Invalid number format for <optimism-level> element");
              }

              csccd.setOptimismLevel(iValue);
            }
          } else
          {
            throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
          }
        }
      }
    }

    // Returned to buildPSConfigDescriptor, which stores it in the config descriptor.
    return csccd;
  }

  /**
   * Builds the direct-alert descriptor, whose only setting is <config-file>; an empty
   * <config-file/> is skipped and any other child ends the parse.
   */
  private final DirectAlertDescriptor buildDirectAlertDescriptor(Node direct) throws ConfigParsingException
  {
    DirectAlertDescriptor tda = null;
    NodeList nl;
    int length;
    Node n;
    String name;
    Node dataNode;
    String sValue;

    // parse the <direct-alert> element
    if (!direct.hasChildNodes())
    {
      throw new ConfigParsingException("Required elements not defined for <direct-alert> element");
    } else
    {
      // create descriptor object
      tda = new DirectAlertDescriptorImpl();
      nl = direct.getChildNodes();
      length = nl.getLength();
      for (int i = 0; i < length; i++)
      {
        n = nl.item(i);
        if (n.getNodeType() == Node.ELEMENT_NODE)
        {
          name = n.getNodeName();
          if (name.equalsIgnoreCase("config-file"))
          {
            dataNode = getDataNode(n);
            if (dataNode != null)
            {
              sValue = dataNode.getNodeValue().trim();
              // The file name is stored as trimmed text; whether the file exists is not checked
              // here.
              tda.setConfigFile(sValue);
            }
          } else
          {
            throw new ConfigParsingException("Unexpected config file element \"" + n.getNodeName() + '"');
          }
        }
      }
    }

    // Returned to buildPSConfigDescriptor, which stores it in the config descriptor.
    return tda;
  }

  /**
   * Extracts the first appropriate data content node from the specified node.
   * 
   * @param node The node to find the data content of.
   * @return The first child node that is neither a comment nor an element and
   * whose value is not blank. This will return null if the specified node is
   * null, has no children, or has no such child. This function assumes that
   * only one data node is associated with a specified node.
   */
  public static Node getDataNode(Node node)
  {
    Node dataNode = null;
    NodeList nl;
    int i, length;
    Node n;

    // A null node returns null at once, so callers need only one null test on the result.
    if (node != null)
    {
      if (node.hasChildNodes())
      {
        nl = node.getChildNodes();
        length = nl.getLength();
        for (i = 0; i < length; i++)
        {
          n = nl.item(i);

          // Text, CDATA and processing-instruction children can match, while comments, elements
          // and blank text cannot; for <name> <!-- c --> pool1 </name> the leading " " is skipped,
          // the comment is skipped, and " pool1 " is returned for the caller to trim.
          if (n != null && n.getNodeType() != Node.COMMENT_NODE && n.getNodeType() != Node.ELEMENT_NODE && !n.getNodeValue().trim().equals(""))
          {
            // The loop stops at the first match, so with <name>a<!-- c -->b</name> only the text
            // "a" is returned and "b" is never read.
            dataNode = n;
            break;
          }
        }
      }
    }

    // Null means no usable value, which the builders above treat either as an error for required
    // elements or as "leave unset" for optional ones.
    return dataNode;
  }

}
