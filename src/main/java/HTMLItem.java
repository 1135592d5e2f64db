import java.util.Hashtable;

public class HTMLItem {
    int type;                   // item's type
    String string = "";
    boolean tagParsed;  // has the tag been parsed
    String id = null;
    Hashtable attributes  = null;  // attribute name-value pairs



    public HTMLItem() {
        tagParsed = false;
    }


    public void setString(String str) {
        string = str;
        tagParsed = false;
        id = null;
        attributes  = null;
    }


    public String getString() {
        return toString();
    }


    public String toString() {
        return string;
    }


    /**  getType
    *   Return item type:
    *
    *     TAG                 tag
    *     COMMENT             comment
    *     TEXT                text
    *     EOF                 end-of-file
    *     SCRIPT              script block
    */
    public int getType() {
        return type;
    }


    /**  getId
    *   Return tag ID.  Returns null if not valid for item type.   
    */
    public String getId() {
        if (type==TAG) {
            if (tagParsed == false)
                parseTag();
        }
        else {
            return null;
        }

        return id;
    }


    /**  getAttributes()
    *  Return attributes table (name-value pairs, wherein
    *  each name is mapped to a value).
    */
    public Hashtable getAttributes() {
        if (type==TAG) {
            if (tagParsed == false)
                parseTag();
        }
        else {
            return null;
        }

        return attributes;
    }
    
    public String getAttribute(String what) {
        if (type==TAG) {
            if (tagParsed == false)
                parseTag();
        }
        else {
            return null;
        }

        return (String)attributes.get(what);
    }



    protected void parseTag() {
        id = null;
        attributes = null;

        if (type != TAG)
            return;

        int len = string.length();

        int j, k;

    /*    get id  */
        for (j=1; j<len; j++) {
            char c = string.charAt(j);
            if (c == '>' || !Character.isWhitespace(c))
                break;
        }

        for (k=j+1; k<len; k++) {
            char c = string.charAt(k);
            if (Character.isWhitespace(c) || c == '>')
                break;
        }

        id = string.substring(j, k).toLowerCase();

    /*       get attributes    */

        attributes = new Hashtable ();
        j = k;
        boolean passedEnd = false;
        char nextch = '>';


        attrLoop:
        while (true) {

      /* skip white space */

            for (; j<len; j++) {
                nextch = string.charAt(j);
                if (! Character.isWhitespace(nextch)) { 
                        break;
                 }

                if (nextch == '>') {
                    passedEnd = true;
                    break;
                }
            }

            if (passedEnd == true || j==len)
                break;

       /* get attribute name */

            int newj;
            for (newj=j+1; newj<len; newj++) {
                nextch = string.charAt(newj);

                if (nextch == '=') { 
                    break;
                }

                if (nextch == '>') {
                    passedEnd = true;
                    break;
                }

                if (Character.isWhitespace(nextch)) { 
                    break;
                }
            } // end newj

            String attName = string.substring(j, newj).toLowerCase();

            if (passedEnd == true || newj == len) {
                attributes.put(attName, "");
                break;
            }

      /* find equal sign for value */

            j = newj;
            for (; j<len; j++) {
                nextch = string.charAt(j);

                if (nextch == '=') {
                    j++;
                    break;
                }

                if (nextch == '>') {
                    passedEnd = true;
                    break;
                }

                if (!Character.isWhitespace(nextch))  {
                    // attribute without value; the next name starts here
                    attributes.put(attName, "");
                    continue attrLoop;
                }

            } // end for j

            if (passedEnd != true && j != len) {
         /* possible white space before value */
            	for (; j<len; j++) {
                    nextch = string.charAt(j);
                    if (nextch == '>') {
                        passedEnd = true;
                        break;
                    }
                    if (!Character.isWhitespace(nextch))  {
                        break;
                 	}
            	}
            } else {
                attributes.put(attName, "");
                break;
            }

            if (passedEnd != true && j!=len) {
            /* find start of value */
            	char endQuote = ' ';
            	if (nextch == '"' || nextch == '\'') {
                    endQuote = nextch;
                    j++;
            	}


        	/* get value */
            	newj = j + 1;
            	for (; newj<len; newj++) {
                    nextch = string.charAt(newj);

                    if (endQuote==' ' && nextch == '>') {
                    	passedEnd = true;
                    	break;
                    }
                
                    if (endQuote == ' ' && Character.isWhitespace(nextch)) {
                        break;
                    }

                    if (nextch==endQuote)
                    	break;
            		}

                 String value = string.substring(j, newj);

                 attributes.put(attName, value);

                 if (endQuote!=' ' && nextch==endQuote)  {
                    newj++;
                 }
            } else {
                attributes.put(attName, "");
                break;
            }
            
            if (passedEnd == true || newj == len)
                break;

            j = newj;

        } // end while

        return;

    } // end parseTag

    public static final int TAG = 1;
    public static final int COMMENT = 2;
    public static final int TEXT = 3;
    public static final int EOF = 4;
    public static final int SCRIPT = 5;
} // end HTMLItem
