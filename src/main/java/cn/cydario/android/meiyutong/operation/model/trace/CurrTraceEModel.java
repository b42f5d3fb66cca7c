package cn.cydario.android.meiyutong.operation.model.trace;

import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceEContact;

/**
 * Sends the same requests as CurrTraceJModel (whichLetters and studyFinish); only the contact it
 * serves differs.
 */
public class CurrTraceEModel extends CurrTraceJModel implements CurrTraceEContact.CurrTraceM {
}
