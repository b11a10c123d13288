/*
 * Client-side wrappers for the server's account and calling scripts. Each method posts form fields
 * through the shared SSHttpClient to MY_SDK_URL plus a script name. For the .asp scripts it parses
 * the reply with a fresh BackVar and returns Ret and Val; for the mysdk.jsp actions it returns the
 * response's asStringArray() result unchanged. Any exception is printed and becomes a null return,
 * so callers must check for null before indexing the array.
 */
package com.RenteTix.netphone.http;

import org.kxml2.io.KXmlParser;

import com.RenteTix.netphone.common.GlobleVar;

public class SiteSDK {
	
	/**
	 * One client per SiteSDK instance, reused by every call on it.
	 */
	protected SSHttpClient http = new SSHttpClient();
	
	/**
	 * Sends regnum, regpwd and introducer and returns {Ret, Val} from the XML reply.
	 */
	public String[] userReg(String login_name,String login_pass,String introducer){ //注册调用API
		
		try {
          BackVar back = new BackVar();
            
          KXmlParser root = BackVar.createParser(http.post(GlobleVar.createPublicDataXml("userregister.asp"), new PostParameter[]{
                             new PostParameter("regnum", login_name), new PostParameter("regpwd", login_pass),
                             new PostParameter("introducer", introducer)}).asString());

          back.export(root);
          return new String[]{back.getRet(),back.getVal()};
         
          
        } catch (Exception e){
          
          e.printStackTrace();
          return null;
        }
		
	}
	
	
	
	/**
	 * Same flow as userReg with only regnum and regpwd; returns {Ret, Val}, or null on any
	 * exception, including a null body reaching createParser.
	 */
	public String[] userLogin(String login_name,String login_pass){ //登录调用API
		
		try {
          BackVar back = new BackVar();
            
          KXmlParser root = BackVar.createParser(http.post(GlobleVar.createPublicDataXml("userlogin.asp"), new PostParameter[]{
                             new PostParameter("regnum", login_name), new PostParameter("regpwd", login_pass)}).asString());

          back.export(root);
          return new String[]{back.getRet(),back.getVal()};
         
          
		} catch (Exception e){
          
          e.printStackTrace();
          return null;
        }
		
	}
	
	
	/**
	 * Sends the user as regnum together with oldpwd and newpwd.
	 */
	public String[] changePassword (String User,String oldPass,String newPass){
		try {            
           BackVar back = new BackVar();
             
           KXmlParser root = BackVar.createParser(http.post(GlobleVar.createPublicDataXml("editpassword.asp"), new PostParameter[]{
           new PostParameter("regnum", User), new PostParameter("oldpwd", oldPass), new PostParameter("newpwd", newPass)}).asString());

           back.export(root);
           return new String[]{back.getRet(),back.getVal()};
          
        } catch (Exception e){
           
           e.printStackTrace();
           return null;
          }
		
	}
	
	/**
	 * caller and callees are posted as the fields caller and called.
	 */
	public String[] callback(String caller, String callees) {
		try {            
			BackVar back = new BackVar();
			 
			KXmlParser root = BackVar.createParser(http.post(GlobleVar.createPublicDataXml("subcalltask.asp"), new PostParameter[]{
			new PostParameter("caller", caller), new PostParameter("called", callees)}).asString());
			back.export(root);
			return new String[]{back.getRet(),back.getVal()};
			  
		} catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 添加帐户金额
	 * @param phonecard 充值卡号
	 * @param money 充值金额
	 * @param tariff 费率
	 */
	public String[] pay(String phonecard,String cardtype,String password,String money,String tariff){
	  try {            
		BackVar back = new BackVar();
		 
		// regnum comes from the saved login name rather than a parameter; with no saved login it
		// is null, and after GlobleVar.clear() it is an empty string.
		KXmlParser root = BackVar.createParser(http.post(GlobleVar.createPublicDataXml("addaccount.asp"), new PostParameter[]{
			new PostParameter("regnum", GlobleVar.LoginUsername()), new PostParameter("cardno", phonecard), new PostParameter("addpwd", password),
			new PostParameter("cardtype", cardtype), new PostParameter("money", money), new PostParameter("tariff", tariff)}).asString());
			
		back.export(root);
		return new String[]{back.getRet(),back.getVal()};
	   } catch (Exception e){
		   
		   e.printStackTrace();
		   return null;
	}
		
	}
	
	/**
	 * Unlike the .asp calls, the mysdk.jsp actions skip BackVar and return asStringArray()
	 * directly; the action field selects introducermoney here.
	 */
	public String[] getIntroducermoney(String name){
		
		try {
            
           String[] back = http.post(GlobleVar.createPublicDataXml("mysdk.jsp"), new PostParameter[]{
		                             new PostParameter("action", "introducermoney"),                          
		                             new PostParameter("name", name)}).asStringArray();		                             
			return back;
         
          
        } catch (Exception e){
          
          e.printStackTrace();
          return null;
        }

	}
	
	/**
	 * Same mysdk.jsp path with action set to pay.
	 */
	public String[] forcePay(String name){
		
		try {
            
           String[] back = http.post(GlobleVar.createPublicDataXml("mysdk.jsp"), new PostParameter[]{
		                            new PostParameter("action", "pay"),                          
		                            new PostParameter("name", name)}).asStringArray();
			return back;
         
          
        } catch (Exception e){
          
          e.printStackTrace();
          return null;
        }

	}
	
	/**
	 * Sends only regnum and returns {Ret, Val}.
	 */
	public String[] findpassword(String name){
		
		try {
            
	    BackVar back = new BackVar();
	    
	    KXmlParser root = BackVar.createParser(http.post(GlobleVar.createPublicDataXml("forgetpwd.asp"), new PostParameter[]{new PostParameter("regnum", name)}).asString());

        back.export(root);
        
        return new String[]{back.getRet(),back.getVal()};
              
          
		} catch (Exception e){
          
          e.printStackTrace();
          return null;
        }		
		
	}
	
	/**
	 * mysdk.jsp action withdraw, posting name, taobao and nickname.
	 */
	public String[] withdraw(String name,String taobao,String nickname){	
		
		try {
            
           String[] back = http.post(GlobleVar.createPublicDataXml("mysdk.jsp"), new PostParameter[]{
		                                       new PostParameter("action", "withdraw"),                          
		                                       new PostParameter("name", name),
		                                       new PostParameter("taobao", taobao),
		                                       new PostParameter("nickname", nickname)}).asStringArray();
			return back;
         
          
        } catch (Exception e){
          
          e.printStackTrace();
          return null;
        }		
		
		
	}
	
	/**
	 * Uses the post overload without parameters; the version travels in the query string, e.g.
	 * update.asp?system=android&var=1.2 when SOFT_VER is "1.2". Returns three elements, with Con
	 * added after Ret and Val.
	 */
	public String[] checkVer() {
            
        try {
            BackVar back = new BackVar();
            
            KXmlParser root = BackVar.createParser(http.post(GlobleVar.createPublicDataXml("update.asp?system=android&var="+GlobleVar.SOFT_VER)).asString());

            back.export(root);
            return new String[]{back.getRet(),back.getVal(),back.getCon()};
            
          } catch (Exception e){
            
            e.printStackTrace();
            return null;
          }
    }
	
	public String[] getUserMoney(String name){
		// Prints a fixed debug line on every call before the request.
		System.out.println("jinrulfangffafafaaaaaaaaaa");
		try {
            BackVar back = new BackVar();
            
            KXmlParser root = BackVar.createParser(http.post(GlobleVar.createPublicDataXml("queryaccount.asp"), new PostParameter[]{new PostParameter("regnum", name)}).asString());

            back.export(root);
            return new String[]{back.getRet(),back.getVal()};
          } catch (Exception e){
			// The inner try only guards the printing; the method still returns null.
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

            return null;
          }
		
	}
	/**
	 * Same shape as getUserMoney, posting to CheckPrizeDraw.asp.
	 */
	public String[] getLotterycount(String name){

		try {
            BackVar back = new BackVar();
            
            KXmlParser root = BackVar.createParser(http.post(GlobleVar.createPublicDataXml("CheckPrizeDraw.asp"), new PostParameter[]{new PostParameter("regnum", name)}).asString());

            back.export(root);
            return new String[]{back.getRet(),back.getVal()};
          } catch (Exception e){
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

            return null;
          }
		
	}
	public String[] PayLotteryMoney(String name, double number){
		  try {
	            BackVar back = new BackVar();
	            
	            // The amount is sent as ""+number, which is Java's double text: 5 becomes "5.0"
	            // and 12345678 becomes "1.2345678E7".
	            KXmlParser root = BackVar.createParser(http.post(GlobleVar.createPublicDataXml("RechargOfPrize.asp"), new PostParameter[]{
	            	new PostParameter("regnum", name), new PostParameter("money", ""+number)}).asString());
	            

	            back.export(root);
	            return new String[]{back.getRet(),back.getVal()};
	          } catch (Exception e){
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

	            return null;
	          }
	}
	/**
	 * The outer try wraps the debug print and the inner try; request failures are already caught
	 * by the inner catch, which returns null.
	 */
	public String[] getSignDay(String name,String type){
		try{
			System.out.println("jinrulfangffafafaaaaaaaaaa"+type+name);
	      try {
	          BackVar back = new BackVar();
	            
	          // regnum is type and name joined with no separator, e.g. type "1" and name "2345"
	          // give "12345".
	          KXmlParser root = BackVar.createParser(http.post(GlobleVar.createPublicDataXml("EveryDayGetCharge.asp"), new PostParameter[]{new PostParameter("regnum", type+name)}).asString());

	          back.export(root);
	          return new String[]{back.getRet(),back.getVal()};
	        } catch (Exception e){
		
	          e.printStackTrace();
	          return null;
	        }
		} catch (Exception e){
			
	          e.printStackTrace();
	          return null;
	        }
	}
	}
