/*
 * Builds cache capacity settings from a list of XML nodes. The constructor walks top-level
 * <shared> and <transactional> elements, each of which may hold only <capacity> children, and
 * stores positive integer capacities. It throws ConfigParsingException on any other element or on
 * a bad value. Both capacities start at their defaults, so absent or empty elements leave those
 * defaults in place. The getters return the stored value, and validate rechecks that both
 * capacities are positive.
 */
package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.CacheDescriptor;
import com.melmera.ddc.bootstrap.ConfigParsingException;
import com.melmera.ddc.bootstrap.ValidationException;
import com.melmera.ddc.bootstrap.parse.ConfigDescriptorBuilder;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of the CacheDescriptor interface.
 */
public class CacheDescriptorImpl extends DescriptorImpl
  implements CacheDescriptor
{
  /**
   * Constructor. Use to parse Node
   */
  public CacheDescriptorImpl(NodeList cacheData) throws ConfigParsingException
  {
    // Only element children are examined, so whitespace text and comment nodes are skipped. Names
    // compare case-insensitively, so <Shared> and <SHARED> both match.
    for (int i = 0; i < cacheData.getLength(); i++)
    {
      Node dNode = cacheData.item(i);

      if (dNode.getNodeType() == Node.ELEMENT_NODE)
      {
        String nodeLabel = dNode.getNodeName();

        if (nodeLabel.equalsIgnoreCase("shared"))
        {
          NodeList sharedData = dNode.getChildNodes();

          for (int j = 0; j < sharedData.getLength(); j++)
          {
            Node sNode = sharedData.item(j);

            if (sNode.getNodeType() == Node.ELEMENT_NODE)
            {
              String sLabel = sNode.getNodeName();
              // A null result from getDataNode leaves the capacity at its default rather than
              // failing.
              Node valueNode = ConfigDescriptorBuilder.getDataNode(sNode);

              if (sLabel.equalsIgnoreCase("capacity"))
              {
                if (valueNode != null)
                {
                  String value = valueNode.getNodeValue();
                  if (value != null)
                  {
                    value = value.trim();
                    // A value that is blank after trimming is ignored, so <capacity> </capacity>
                    // keeps the default. For " 2048 ", trim gives "2048" and parseInt yields 2048.
                    if (value.length() != 0)
                    {
                      int nCapacity = 0;
                      try
                      {
                        // Text that is not a decimal int, such as "12k" or "3000000000" (past
                        // Integer.MAX_VALUE), raises NumberFormatException. That is turned into a
                        // ConfigParsingException naming the element and the raw text.
                        nCapacity = Integer.parseInt(value);
                      }
                      catch(NumberFormatException e)
                      {
                        String errorMsg = "Invalid value for element <"
                          + sLabel  + ">: " + value;
                        throw new ConfigParsingException(errorMsg);
                      }
                      // Zero and negative values are rejected here, so a capacity stored by
                      // parsing is at least 1.
                      if (nCapacity <= 0)
                      {
                        String errorMsg = "Invalid value for element <"
                          + sLabel  + ">: " + nCapacity;
                        throw new ConfigParsingException(errorMsg);
                      }
                      // If <shared> holds several valid <capacity> elements, each overwrites the
                      // previous one, so the last one wins.
                      m_sharedCapacity = nCapacity;
                    }
                  }
                }
              }
              else
              {
                // Any child of <shared> other than <capacity> aborts parsing. The message carries
                // the enclosing element's label.
                String errorMsg = "Unexpected config file element \""
                    + nodeLabel + "\"";
                  throw new ConfigParsingException(errorMsg);
              }
            }
          }
        }
        else if (nodeLabel.equalsIgnoreCase("transactional"))
        {
          NodeList transData = dNode.getChildNodes();

          for (int j = 0; j < transData.getLength(); j++)
          {
            Node tNode = transData.item(j);

            if (tNode.getNodeType() == Node.ELEMENT_NODE)
            {
              Node valueNode = ConfigDescriptorBuilder.getDataNode(tNode);

              String tLabel = tNode.getNodeName();
              // The same rules apply as in the shared branch: blank or absent values keep the
              // default, and non-positive or non-numeric values throw.
              if (tLabel.equalsIgnoreCase("capacity"))
              {
                if (valueNode != null)
                {
                  String value = valueNode.getNodeValue();
                  if (value != null)
                  {
                    value = value.trim();
                    if (value.length() != 0)
                    {
                      int nCapacity = 0;
                      try
                      {
                        nCapacity = Integer.parseInt(value);
                      }
                      catch(NumberFormatException e)
                      {
                        String errorMsg = "Invalid value for element <"
                          + tLabel  + ">: " + value;
                        throw new ConfigParsingException(errorMsg);
                      }
                      if (nCapacity <= 0)
                      {
                        String errorMsg = "Invalid value for element <"
                          + tLabel  + ">: " + nCapacity;
                        throw new ConfigParsingException(errorMsg);
                      }
                      m_transactionalCapacity = nCapacity;
                    }
                  }
                }
              }
              else
              {
                String errorMsg = "Unexpected config file element \""
                    + nodeLabel + "\"";
                throw new ConfigParsingException(errorMsg);
              }
            }
          }
        }
        else
        {
          // Any top-level element other than shared or transactional aborts construction.
          String errorMsg = "Unexpected config file element \""
                    + nodeLabel + "\"";
          throw new ConfigParsingException(errorMsg);
        }
      }
    }
  }

  /**
   * Method to get the shared cache capacity.<p>
   *
   * @return Value of the shared capacity.
   */
  public int getSharedCacheCapacity()
  {
    // A stored zero is treated as unset and maps to the default.
    if (m_sharedCapacity == 0)
      return DEFAULT_SHARED_CAPACITY;
    else
      return m_sharedCapacity;
  }

  /**
   * Method to get the transactional cache capacity.<p>
   *
   * @return Value of the transactional capacity.
   */
  public int getTransactionalCacheCapacity()
  {
    if (m_transactionalCapacity == 0)
      return DEFAULT_TRANSACTIONAL_CAPACITY;
    else
      return m_transactionalCapacity;
  }

  /**
   * Method that determines if the <cache> data is valid.<p>
   *
   * @param bErrorOnFirstOnly True to throw an exception on the first
   * detected error.
   * @return None.<p>
   * @exception ValidationException.<p>
   */
  public void validate(boolean bErrorOnFirstOnly)
    throws ValidationException
  {
    // Messages gather in this list through the inherited buildValidationException. The
    // transactional capacity is checked before the shared one, which fixes the message order.
    Vector<String> errorList = new Vector<String>();

    if (m_transactionalCapacity <= 0)
      buildValidationException(
        "   Error: Invalid transactional cache capacity.", 
        bErrorOnFirstOnly, errorList);

    if (m_sharedCapacity <= 0)
      buildValidationException(
        "   Error: Invalid shared cache capacity.", 
        bErrorOnFirstOnly, errorList);

    // A ValidationException is raised only when at least one message was gathered.
    if (!errorList.isEmpty())
      throw new ValidationException(errorList);
  }

  /**
   * Java runs these field initializers before the constructor body, so an absent element leaves
   * capacities of 65536 and 101.
   */
  private int m_sharedCapacity = DEFAULT_SHARED_CAPACITY;
  private int m_transactionalCapacity = DEFAULT_TRANSACTIONAL_CAPACITY;

  private static final int DEFAULT_SHARED_CAPACITY = 65536;
  private static final int DEFAULT_TRANSACTIONAL_CAPACITY = 101;
}
