import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**  HTMLReader
*
*   This class wraps another input stream and reads HTML items from it.
*    The items returned by this stream will be either:
*
*     TAG                <...>
*     COMMENT           <!--...
*     TEXT              other stuff
*     EOF               end-of-file indicator
*     SCRIPT            <SCRIPT
*
*/
/*  This class is a filter stream, similar to BufferedInputStream 
*   in that the underlying stream is accessed via active pull rather
*   than a call-back or some other method.  However, in this case, items
*   are returned as objects instead of being written into a user-supplied
*   buffer.
*/

public class HTMLReader extends FilterInputStream {

    public HTMLReader(InputStream in) {
        super(in); // all reading directed to this inputStream
        inputBuffer = new byte [inputBufferSize];
        ibIndex = ibSize = 0;
    }


    /**  readNext
    *   Get next HTML item from the stream.
    *	
    */

    public HTMLItem readNext() {
        HTMLItem ritem = new HTMLItem();

        try {
            int curch;

            if (ibIndex >= ibSize) {
                ibSize = in.read(inputBuffer);
                ibIndex = 0;
                if (ibSize < 0)
                    curch = -1;
                else  {

                    curch = inputBuffer[ibIndex++] & 0xff;

                }
            }
            else {
                curch = inputBuffer[ibIndex++] & 0xff;
            }

            if (curch == -1)
                return Done();

            else
                if (curch == '<')
                    return ReadTag((byte)curch);
                else
                    return ReadText((byte)curch);
        }

        catch (Exception e) {
            System.out.println("ReadNext: "+e);
            e.printStackTrace();

            ritem.type = HTMLItem.EOF;
            return ritem;       // try to recover somehow 
        }
    }




    protected HTMLItem Done() {
        HTMLItem item = new HTMLItem();
        item.type = HTMLItem.EOF;
        item.string = "";
        return item;
    }


    protected HTMLItem ReadText(byte lead)  throws IOException {
    	byte output[];

	output = outputBuffer;
	if (output == null)
	    output = outputBuffer = new byte [increment];

	int maxind = output.length;

	int outind;
	byte curch = lead;

	for (outind = 0; ; ) {
	    if (curch == '<' || curch == 0)
                break;

	    if (--maxind < 0) {
                System.out.println("growing buffer!");
                output = new byte [outind+increment];
                maxind = output.length-outind-1;
                System.arraycopy(outputBuffer,0,output,0,outind);
       	        outputBuffer = output;
       	    }

            output[outind++] = curch;

            if (ibIndex >= ibSize) {
                ibSize = in.read(inputBuffer);
                ibIndex = 0;
                if (ibSize < 0)
                    curch = 0;
                else  {
                    curch = inputBuffer[ibIndex++];
                }

            }
            else {
                curch = inputBuffer[ibIndex++];
            }
        }

        if (curch == '<')
            backupOne();            // try to catch start-of-tag

        HTMLItem item = new HTMLItem();

	item.type = HTMLItem.TEXT;
	item.string = new String(output,0,outind);

	return item;

    } // end readText


    protected HTMLItem ReadTag(byte lead)  throws IOException {
    	byte output[];

	output = outputBuffer;
	if (output == null) {
	    output = outputBuffer = new byte [increment];
        }

	boolean comment = false;
        boolean script_tag = false;
	int maxind = output.length;
	int outind;
	byte curch = lead;

	for (outind = 0; ; ) {
	    if (curch == 0)
                break;

	    if (--maxind < 0) {
                output = new byte [outind+increment];
                maxind = output.length-outind-1;
                System.arraycopy(outputBuffer,0,output,0,outind);
       	        outputBuffer = output;
       	    }

            output[outind++] = curch;

            if (comment == false && script_tag == false) {
                if (outind == 4 &&
                    output[1] == '!' &&
                    output[2] == '-' &&
                    output[3] == '-')
                    comment = true;
            }


            if ((comment == true && curch=='>' && outind>6 &&
                 output[outind-2]=='-' && output[outind-3]=='-') ||
                (curch=='>'  && comment==false && script_tag==false))  {
                break;
            }

            if (script_tag == false && comment == false) {
                if (outind == 7 &&
                    output[0] == '<' &&
                    (output[1] == 's' || output[1] == 'S') &&
                    (output[2] == 'c' || output[2] == 'C') &&
                    (output[3] == 'r' || output[3] == 'R') &&
                    (output[4] == 'i' || output[4] == 'I') &&
                    (output[5] == 'p' || output[5] == 'P') &&
                    (output[6] == 't' || output[6] == 'T')) 
                    script_tag = true;
            }

            if (script_tag == true &&  outind >15  && curch=='>' &&
                (output[outind-8] == '/') &&
                (output[outind-7] == 's' || output[outind-7] == 'S') &&
                (output[outind-6] == 'c' || output[outind-6] == 'C') &&
                (output[outind-5] == 'r' || output[outind-5] == 'R') &&
                (output[outind-4] == 'i' || output[outind-4] == 'I') &&   
                (output[outind-3] == 'p' || output[outind-3] == 'P') &&
                (output[outind-2] == 't' || output[outind-2] == 'T')   )
                break;


            if (ibIndex >= ibSize) {
                ibSize = in.read(inputBuffer);
                ibIndex = 0;
                if (ibSize < 0)
                    curch = 0;
                else  {
                    curch = inputBuffer[ibIndex++];
                }

            }
            else {
                curch = inputBuffer[ibIndex++];
            }
        }       // end for [outind] = 0

        HTMLItem item = new HTMLItem();

	if (comment==true)
	    item.type = HTMLItem.COMMENT;
	else if (script_tag == true)
	    item.type = HTMLItem.SCRIPT;
	else
	    item.type = HTMLItem.TAG;

        item.string = new String(output,0,outind);
	return item;


    } // end ReadTag

    protected int getNextChar()  throws IOException {
        if (ibIndex >= ibSize) {
            ibSize = in.read(inputBuffer);
            if (ibSize < 0)
                return ibSize;
            ibIndex = 0;
        }
        return inputBuffer[ibIndex++];
    }


    protected void backupOne() {
        ibIndex--;
    }


/***********************   Instance Data   **********************************/

    protected byte[] outputBuffer;
    protected final int increment  = 256;

    protected byte[] inputBuffer;
    protected final int inputBufferSize = 1024;	/* characters */
  
    protected int ibIndex;		/* next char to read */
    protected int ibSize;               /* number of characters in buffer */

};  // end HTMLReader
