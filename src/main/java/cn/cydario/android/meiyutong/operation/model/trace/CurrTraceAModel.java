package cn.cydario.android.meiyutong.operation.model.trace;

import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceAContact;

/**
 * Sends the same requests as CurrTraceJModel (whichLetters and studyFinish); only the contact it
 * serves differs.
 */
public class CurrTraceAModel extends CurrTraceJModel implements CurrTraceAContact.CurrTraceM {
}
