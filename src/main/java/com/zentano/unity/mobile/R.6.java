package com.zentano.unity.mobile;

public final class R {

	public static final class drawable {

		/** ch_logo_kfnb
		 */
		public static final int ch_logo_kfnb=0x7f0202a8;
		/** ch_logo_kfne
		 */
		public static final int ch_logo_kfne=0x7f0202a9;
		/** ch_logo_kfnr
		 */
		public static final int ch_logo_kfnr=0x7f0202aa;
		/** ch_logo_kfqx
		 */
		public static final int ch_logo_kfqx=0x7f0202ab;
		/** ch_logo_kfxp
		 */
		public static final int ch_logo_kfxp=0x7f0202ac;
		/** ch_logo_kgjt
		 */
		public static final int ch_logo_kgjt=0x7f0202ad;
		/** ch_logo_kgwc
		 */
		public static final int ch_logo_kgwc=0x7f0202ae;
		/** ch_logo_kgwl
		 */
		public static final int ch_logo_kgwl=0x7f0202af;
		/** ch_logo_kgwn
		 */
		public static final int ch_logo_kgwn=0x7f0202b0;
		/** ch_logo_khbb
		 */
		public static final int ch_logo_khbb=0x7f0202b1;
		/** ch_logo_khmt
		 */
		public static final int ch_logo_khmt=0x7f0202b2;
		/** ch_logo_khq_dt
		 */
		public static final int ch_logo_khq_dt=0x7f0202b3;
		/** ch_logo_kidk
		 */
		public static final int ch_logo_kidk=0x7f0202b4;
		/** ch_logo_kidod
		 */
		public static final int ch_logo_kidod=0x7f0202b5;
		/** ch_logo_kidsonly
		 */
		public static final int ch_logo_kidsonly=0x7f0202b6;
		/** ch_logo_kidz
		 */
		public static final int ch_logo_kidz=0x7f0202b7;
		/** ch_logo_kifi
		 */
		public static final int ch_logo_kifi=0x7f0202b8;
		/** ch_logo_kifi_dt2
		 */
		public static final int ch_logo_kifi_dt2=0x7f0202b9;
		/** ch_logo_kjct
		 */
		public static final int ch_logo_kjct=0x7f0202ba;
		/** ch_logo_kjcw
		 */
		public static final int ch_logo_kjcw=0x7f0202bb;
		/** ch_logo_kjzz
		 */
		public static final int ch_logo_kjzz=0x7f0202bc;
		/** ch_logo_kkco
		 */
		public static final int ch_logo_kkco=0x7f0202bd;
		/** ch_logo_kkhd
		 */
		public static final int ch_logo_kkhd=0x7f0202be;
		/** ch_logo_kktv
		 */
		public static final int ch_logo_kktv=0x7f0202bf;
		/** ch_logo_kktv_t2
		 */
		public static final int ch_logo_kktv_t2=0x7f0202c0;
		/** ch_logo_klwy
		 */
		public static final int ch_logo_klwy=0x7f0202c1;
		/** ch_logo_kmft
		 */
		public static final int ch_logo_kmft=0x7f0202c2;
		/** ch_logo_kmgh
		 */
		public static final int ch_logo_kmgh=0x7f0202c3;
		/** ch_logo_kmtf
		 */
		public static final int ch_logo_kmtf=0x7f0202c4;
		/** ch_logo_kmyu
		 */
		public static final int ch_logo_kmyu=0x7f0202c5;
		/** ch_logo_koaa
		 */
		public static final int ch_logo_koaa=0x7f0202c6;
		/** ch_logo_koat
		 */
		public static final int ch_logo_koat=0x7f0202c7;
		/** ch_logo_kobf
		 */
		public static final int ch_logo_kobf=0x7f0202c8;
		/** ch_logo_kpax
		 */
		public static final int ch_logo_kpax=0x7f0202c9;
		/** ch_logo_kpvi
		 */
		public static final int ch_logo_kpvi=0x7f0202ca;
		/** ch_logo_krdo
		 */
		public static final int ch_logo_krdo=0x7f0202cb;
		/** ch_logo_krey
		 */
		public static final int ch_logo_krey=0x7f0202cc;
		/** ch_logo_krez
		 */
		public static final int ch_logo_krez=0x7f0202cd;
		/** ch_logo_krma
		 */
		public static final int ch_logo_krma=0x7f0202ce;
		/** ch_logo_krmu
		 */
		public static final int ch_logo_krmu=0x7f0202cf;
		/** ch_logo_krpv_dt
		 */
		public static final int ch_logo_krpv_dt=0x7f0202d0;
		/** ch_logo_krtv
		 */
		public static final int ch_logo_krtv=0x7f0202d1;
		/** ch_logo_ksgw
		 */
		public static final int ch_logo_ksgw=0x7f0202d2;
		/** ch_logo_kskc
		 */
		public static final int ch_logo_kskc=0x7f0202d3;
		/** ch_logo_ksl_dt
		 */
		public static final int ch_logo_ksl_dt=0x7f0202d4;
		/** ch_logo_kspk_lp
		 */
		public static final int ch_logo_kspk_lp=0x7f0202d5;
		/** ch_logo_ksps
		 */
		public static final int ch_logo_ksps=0x7f0202d6;
		/** ch_logo_kstu
		 */
		public static final int ch_logo_kstu=0x7f0202d7;
		/** ch_logo_ksvi
		 */
		public static final int ch_logo_ksvi=0x7f0202d8;
		/** ch_logo_ktlo
		 */
		public static final int ch_logo_ktlo=0x7f0202d9;
		/** ch_logo_ktmf
		 */
		public static final int ch_logo_ktmf=0x7f0202da;
		/** ch_logo_ktsc
		 */
		public static final int ch_logo_ktsc=0x7f0202db;
		/** ch_logo_ktvd
		 */
		public static final int ch_logo_ktvd=0x7f0202dc;
		/** ch_logo_ktvh
		 */
		public static final int ch_logo_ktvh=0x7f0202dd;
		/** ch_logo_ktvm
		 */
		public static final int ch_logo_ktvm=0x7f0202de;
		/** ch_logo_ktvo
		 */
		public static final int ch_logo_ktvo=0x7f0202df;
		/** ch_logo_ktvq
		 */
		public static final int ch_logo_ktvq=0x7f0202e0;
		/** ch_logo_ktvx
		 */
		public static final int ch_logo_ktvx=0x7f0202e1;
		/** ch_logo_ktwo
		 */
		public static final int ch_logo_ktwo=0x7f0202e2;
		/** ch_logo_kucw
		 */
		public static final int ch_logo_kucw=0x7f0202e3;
		/** ch_logo_kued
		 */
		public static final int ch_logo_kued=0x7f0202e4;
		/** ch_logo_kuen_dt
		 */
		public static final int ch_logo_kuen_dt=0x7f0202e5;
		/** ch_logo_kufm
		 */
		public static final int ch_logo_kufm=0x7f0202e6;
		/** ch_logo_kugf
		 */
		public static final int ch_logo_kugf=0x7f0202e7;
		/** ch_logo_kulr
		 */
		public static final int ch_logo_kulr=0x7f0202e8;
		/** ch_logo_kusa
		 */
		public static final int ch_logo_kusa=0x7f0202e9;
		/** ch_logo_kusm
		 */
		public static final int ch_logo_kusm=0x7f0202ea;
		/** ch_logo_kutv
		 */
		public static final int ch_logo_kutv=0x7f0202eb;
		/** ch_logo_kwgn
		 */
		public static final int ch_logo_kwgn=0x7f0202ec;
		/** ch_logo_kwyb
		 */
		public static final int ch_logo_kwyb=0x7f0202ed;
		/** ch_logo_kwyf
		 */
		public static final int ch_logo_kwyf=0x7f0202ee;
		/** ch_logo_kxhd
		 */
		public static final int ch_logo_kxhd=0x7f0202ef;
		/** ch_logo_kxlf
		 */
		public static final int ch_logo_kxlf=0x7f0202f0;
		/** ch_logo_kxlh
		 */
		public static final int ch_logo_kxlh=0x7f0202f1;
		/** ch_logo_kxly
		 */
		public static final int ch_logo_kxly=0x7f0202f2;
		/** ch_logo_kxrm
		 */
		public static final int ch_logo_kxrm=0x7f0202f3;
		/** ch_logo_kxtu
		 */
		public static final int ch_logo_kxtu=0x7f0202f4;
		/** ch_logo_lafa
		 */
		public static final int ch_logo_lafa=0x7f0202f5;
		/** ch_logo_las_alta
		 */
		public static final int ch_logo_las_alta=0x7f0202f6;
		/** ch_logo_latele_novela_218
		 */
		public static final int ch_logo_latele_novela_218=0x7f0202f7;
		/** ch_logo_latelenovela
		 */
		public static final int ch_logo_latelenovela=0x7f0202f8;
		/** ch_logo_lati
		 */
		public static final int ch_logo_lati=0x7f0202f9;
		/** ch_logo_latv
		 */
		public static final int ch_logo_latv=0x7f0202fa;
		/** ch_logo_lcls
		 */
		public static final int ch_logo_lcls=0x7f0202fb;
		/** ch_logo_lfc
		 */
		public static final int ch_logo_lfc=0x7f0202fc;
		/** ch_logo_life
		 */
		public static final int ch_logo_life=0x7f0202fd;
		/** ch_logo_life_e
		 */
		public static final int ch_logo_life_e=0x7f0202fe;
		/** ch_logo_life_w
		 */
		public static final int ch_logo_life_w=0x7f0202ff;
		/** ch_logo_lifeh
		 */
		public static final int ch_logo_lifeh=0x7f020300;
		/** ch_logo_lifehd
		 */
		public static final int ch_logo_lifehd=0x7f020301;
		/** ch_logo_link
		 */
		public static final int ch_logo_link=0x7f020302;
		/** ch_logo_livew
		 */
		public static final int ch_logo_livew=0x7f020303;
		/** ch_logo_lmn
		 */
		public static final int ch_logo_lmn=0x7f020304;
		/** ch_logo_lmn_d
		 */
		public static final int ch_logo_lmn_d=0x7f020305;
		/** ch_logo_lmn_hd
		 */
		public static final int ch_logo_lmn_hd=0x7f020306;
		/** ch_logo_lmnhd
		 */
		public static final int ch_logo_lmnhd=0x7f020307;
		/** ch_logo_local
		 */
		public static final int ch_logo_local=0x7f020308;
		/** ch_logo_logo
		 */
		public static final int ch_logo_logo=0x7f020309;
		/** ch_logo_logotvtic
		 */
		public static final int ch_logo_logotvtic=0x7f02030a;
		/** ch_logo_m_small
		 */
		public static final int ch_logo_m_small=0x7f02030b;
		/** ch_logo_magrack
		 */
		public static final int ch_logo_magrack=0x7f02030c;
		/** ch_logo_mari
		 */
		public static final int ch_logo_mari=0x7f02030d;
		/** ch_logo_mavtv
		 */
		public static final int ch_logo_mavtv=0x7f02030e;
		/** ch_logo_max
		 */
		public static final int ch_logo_max=0x7f02030f;
		/** ch_logo_max2
		 */
		public static final int ch_logo_max2=0x7f020310;
		/** ch_logo_max2hd
		 */
		public static final int ch_logo_max2hd=0x7f020311;
		/** ch_logo_max5
		 */
		public static final int ch_logo_max5=0x7f020312;
		/** ch_logo_max5h
		 */
		public static final int ch_logo_max5h=0x7f020313;
		/** ch_logo_max_de
		 */
		public static final int ch_logo_max_de=0x7f020314;
		/** ch_logo_max_dw
		 */
		public static final int ch_logo_max_dw=0x7f020315;
		/** ch_logo_max_hd
		 */
		public static final int ch_logo_max_hd=0x7f020316;
		/** ch_logo_max_hd_e
		 */
		public static final int ch_logo_max_hd_e=0x7f020317;
		/** ch_logo_maxd
		 */
		public static final int ch_logo_maxd=0x7f020318;
		/** ch_logo_maxh
		 */
		public static final int ch_logo_maxh=0x7f020319;
		/** ch_logo_maxhd
		 */
		public static final int ch_logo_maxhd=0x7f02031a;
		/** ch_logo_maxhdw
		 */
		public static final int ch_logo_maxhdw=0x7f02031b;
		/** ch_logo_maxod
		 */
		public static final int ch_logo_maxod=0x7f02031c;
		/** ch_logo_maxw
		 */
		public static final int ch_logo_maxw=0x7f02031d;
		/** ch_logo_maxwh
		 */
		public static final int ch_logo_maxwh=0x7f02031e;
		/** ch_logo_mbc
		 */
		public static final int ch_logo_mbc=0x7f02031f;
		/** ch_logo_mcat
		 */
		public static final int ch_logo_mcat=0x7f020320;
		/** ch_logo_mccc
		 */
		public static final int ch_logo_mccc=0x7f020321;
		/** ch_logo_mcmix
		 */
		public static final int ch_logo_mcmix=0x7f020322;
		/** ch_logo_mega
		 */
		public static final int ch_logo_mega=0x7f020323;
		/** ch_logo_megacosmos
		 */
		public static final int ch_logo_megacosmos=0x7f020324;
		/** ch_logo_mercerc
		 */
		public static final int ch_logo_mercerc=0x7f020325;
		/** ch_logo_metal
		 */
		public static final int ch_logo_metal=0x7f020326;
		/** ch_logo_mexi
		 */
		public static final int ch_logo_mexi=0x7f020327;
		/** ch_logo_mili
		 */
		public static final int ch_logo_mili=0x7f020328;
		/** ch_logo_mktv
		 */
		public static final int ch_logo_mktv=0x7f020329;
		/** ch_logo_mlb
		 */
		public static final int ch_logo_mlb=0x7f02032a;
		/** ch_logo_mlb_extra_innings
		 */
		public static final int ch_logo_mlb_extra_innings=0x7f02032b;
		/** ch_logo_mlb_hd
		 */
		public static final int ch_logo_mlb_hd=0x7f02032c;
		/** ch_logo_mlbhd
		 */
		public static final int ch_logo_mlbhd=0x7f02032d;
		/** ch_logo_mlbn
		 */
		public static final int ch_logo_mlbn=0x7f02032e;
		/** ch_logo_mmaxh
		 */
		public static final int ch_logo_mmaxh=0x7f02032f;
		/** ch_logo_mnbch
		 */
		public static final int ch_logo_mnbch=0x7f020330;
		/** ch_logo_mntv
		 */
		public static final int ch_logo_mntv=0x7f020331;
		/** ch_logo_mod
		 */
		public static final int ch_logo_mod=0x7f020332;
		/** ch_logo_momax_de
		 */
		public static final int ch_logo_momax_de=0x7f020333;
		/** ch_logo_momax_dw
		 */
		public static final int ch_logo_momax_dw=0x7f020334;
		/** ch_logo_momax_w
		 */
		public static final int ch_logo_momax_w=0x7f020335;
		/** ch_logo_momn
		 */
		public static final int ch_logo_momn=0x7f020336;
		/** ch_logo_movieplex
		 */
		public static final int ch_logo_movieplex=0x7f020337;
		/** ch_logo_mplex
		 */
		public static final int ch_logo_mplex=0x7f020338;
		/** ch_logo_mset
		 */
		public static final int ch_logo_mset=0x7f020339;
		/** ch_logo_msg
		 */
		public static final int ch_logo_msg=0x7f02033a;
		/** ch_logo_msg_
		 */
		public static final int ch_logo_msg_=0x7f02033b;
		/** ch_logo_msg_h
		 */
		public static final int ch_logo_msg_h=0x7f02033c;
		/** ch_logo_msg_hd
		 */
		public static final int ch_logo_msg_hd=0x7f02033d;
		/** ch_logo_msg_hd_1color
		 */
		public static final int ch_logo_msg_hd_1color=0x7f02033e;
		/** ch_logo_msg_plus
		 */
		public static final int ch_logo_msg_plus=0x7f02033f;
		/** ch_logo_msg_varsity_new
		 */
		public static final int ch_logo_msg_varsity_new=0x7f020340;
		/** ch_logo_msghd
		 */
		public static final int ch_logo_msghd=0x7f020341;
		/** ch_logo_msgv
		 */
		public static final int ch_logo_msgv=0x7f020342;
		/** ch_logo_msgvh
		 */
		public static final int ch_logo_msgvh=0x7f020343;
		/** ch_logo_msnbc
		 */
		public static final int ch_logo_msnbc=0x7f020344;
		/** ch_logo_msnbc2
		 */
		public static final int ch_logo_msnbc2=0x7f020345;
		/** ch_logo_msnbchd
		 */
		public static final int ch_logo_msnbchd=0x7f020346;
		/** ch_logo_mtv
		 */
		public static final int ch_logo_mtv=0x7f020347;
		/** ch_logo_mtv2
		 */
		public static final int ch_logo_mtv2=0x7f020348;
		/** ch_logo_mtv2_d
		 */
		public static final int ch_logo_mtv2_d=0x7f020349;
		/** ch_logo_mtv2h
		 */
		public static final int ch_logo_mtv2h=0x7f02034a;
		/** ch_logo_mtv3s
		 */
		public static final int ch_logo_mtv3s=0x7f02034b;
		/** ch_logo_mtv_e
		 */
		public static final int ch_logo_mtv_e=0x7f02034c;
		/** ch_logo_mtv_jams
		 */
		public static final int ch_logo_mtv_jams=0x7f02034d;
		/** ch_logo_mtv_w
		 */
		public static final int ch_logo_mtv_w=0x7f02034e;
		/** ch_logo_mtvh
		 */
		public static final int ch_logo_mtvh=0x7f02034f;
		/** ch_logo_mtvh_d
		 */
		public static final int ch_logo_mtvh_d=0x7f020350;
		/** ch_logo_mtvhd
		 */
		public static final int ch_logo_mtvhd=0x7f020351;
		/** ch_logo_multi
		 */
		public static final int ch_logo_multi=0x7f020352;
		/** ch_logo_mun2
		 */
		public static final int ch_logo_mun2=0x7f020353;
		/** ch_logo_mun2_d
		 */
		public static final int ch_logo_mun2_d=0x7f020354;
		/** ch_logo_murb
		 */
		public static final int ch_logo_murb=0x7f020355;
		/** ch_logo_music_choice
		 */
		public static final int ch_logo_music_choice=0x7f020356;
		/** ch_logo_musicchoice_red
		 */
		public static final int ch_logo_musicchoice_red=0x7f020357;
		/** ch_logo_musod
		 */
		public static final int ch_logo_musod=0x7f020358;
		/** ch_logo_my9
		 */
		public static final int ch_logo_my9=0x7f020359;
		/** ch_logo_my9hd
		 */
		public static final int ch_logo_my9hd=0x7f02035a;
		/** ch_logo_my_9
		 */
		public static final int ch_logo_my_9=0x7f02035b;
		/** ch_logo_mygov
		 */
		public static final int ch_logo_mygov=0x7f02035c;
		/** ch_logo_mytv
		 */
		public static final int ch_logo_mytv=0x7f02035d;
		/** ch_logo_n12
		 */
		public static final int ch_logo_n12=0x7f02035e;
		/** ch_logo_n12ch
		 */
		public static final int ch_logo_n12ch=0x7f02035f;
		/** ch_logo_n12h
		 */
		public static final int ch_logo_n12h=0x7f020360;
		/** ch_logo_n12hh
		 */
		public static final int ch_logo_n12hh=0x7f020361;
		/** ch_logo_n12i
		 */
		public static final int ch_logo_n12i=0x7f020362;
		/** ch_logo_n12ih
		 */
		public static final int ch_logo_n12ih=0x7f020363;
		/** ch_logo_n12jh
		 */
		public static final int ch_logo_n12jh=0x7f020364;
		/** ch_logo_n12kh
		 */
		public static final int ch_logo_n12kh=0x7f020365;
		/** ch_logo_n12kn
		 */
		public static final int ch_logo_n12kn=0x7f020366;
		/** ch_logo_n12lh
		 */
		public static final int ch_logo_n12lh=0x7f020367;
		/** ch_logo_n12li
		 */
		public static final int ch_logo_n12li=0x7f020368;
		/** ch_logo_n12nj
		 */
		public static final int ch_logo_n12nj=0x7f020369;
		/** ch_logo_n12tw
		 */
		public static final int ch_logo_n12tw=0x7f02036a;
		/** ch_logo_n12wc
		 */
		public static final int ch_logo_n12wc=0x7f02036b;
		/** ch_logo_n12wh
		 */
		public static final int ch_logo_n12wh=0x7f02036c;
		/** ch_logo_n12xh
		 */
		public static final int ch_logo_n12xh=0x7f02036d;
		/** ch_logo_natgeo_d
		 */
		public static final int ch_logo_natgeo_d=0x7f02036e;
		/** ch_logo_natgeo_hd
		 */
		public static final int ch_logo_natgeo_hd=0x7f02036f;
		/** ch_logo_natgeo_wild
		 */
		public static final int ch_logo_natgeo_wild=0x7f020370;
		/** ch_logo_natgeomundo
		 */
		public static final int ch_logo_natgeomundo=0x7f020371;
		/** ch_logo_natgw
		 */
		public static final int ch_logo_natgw=0x7f020372;
		/** ch_logo_natgwhd
		 */
		public static final int ch_logo_natgwhd=0x7f020373;
		/** ch_logo_navy
		 */
		public static final int ch_logo_navy=0x7f020374;
		/** ch_logo_nba_tv_d
		 */
		public static final int ch_logo_nba_tv_d=0x7f020375;
		/** ch_logo_nbahd
		 */
		public static final int ch_logo_nbahd=0x7f020376;
		/** ch_logo_nbalplogo
		 */
		public static final int ch_logo_nbalplogo=0x7f020377;
		/** ch_logo_nbapass
		 */
		public static final int ch_logo_nbapass=0x7f020378;
		/** ch_logo_nbat
		 */
		public static final int ch_logo_nbat=0x7f020379;
		/** ch_logo_nbatv
		 */
		public static final int ch_logo_nbatv=0x7f02037a;
		/** ch_logo_nbc
		 */
		public static final int ch_logo_nbc=0x7f02037b;
		/** ch_logo_nbchd
		 */
		public static final int ch_logo_nbchd=0x7f02037c;
		/** ch_logo_nbcny
		 */
		public static final int ch_logo_nbcny=0x7f02037d;
		/** ch_logo_nbcsh
		 */
		public static final int ch_logo_nbcsh=0x7f02037e;
		/** ch_logo_nbcsn
		 */
		public static final int ch_logo_nbcsn=0x7f02037f;
		/** ch_logo_nbcsp
		 */
		public static final int ch_logo_nbcsp=0x7f020380;
		/** ch_logo_nbcsphd
		 */
		public static final int ch_logo_nbcsphd=0x7f020381;
		/** ch_logo_nbcweatherplus
		 */
		public static final int ch_logo_nbcweatherplus=0x7f020382;
		/** ch_logo_nbcwp
		 */
		public static final int ch_logo_nbcwp=0x7f020383;
		/** ch_logo_ncaa_march_mad
		 */
		public static final int ch_logo_ncaa_march_mad=0x7f020384;
		/** ch_logo_nckjr
		 */
		public static final int ch_logo_nckjr=0x7f020385;
		/** ch_logo_necn
		 */
		public static final int ch_logo_necn=0x7f020386;
		/** ch_logo_neo
		 */
		public static final int ch_logo_neo=0x7f020387;
		/** ch_logo_neocri
		 */
		public static final int ch_logo_neocri=0x7f020388;
		/** ch_logo_neshd
		 */
		public static final int ch_logo_neshd=0x7f020389;
		/** ch_logo_nesn
		 */
		public static final int ch_logo_nesn=0x7f02038a;
		/** ch_logo_nesn_hd
		 */
		public static final int ch_logo_nesn_hd=0x7f02038b;
		/** ch_logo_nesnhd
		 */
		public static final int ch_logo_nesnhd=0x7f02038c;
		/** ch_logo_news
		 */
		public static final int ch_logo_news=0x7f02038d;
		/** ch_logo_news12
		 */
		public static final int ch_logo_news12=0x7f02038e;
		/** ch_logo_newsday
		 */
		public static final int ch_logo_newsday=0x7f02038f;
		/** ch_logo_next
		 */
		public static final int ch_logo_next=0x7f020390;
		/** ch_logo_nfl
		 */
		public static final int ch_logo_nfl=0x7f020391;
		/** ch_logo_nfl_hd
		 */
		public static final int ch_logo_nfl_hd=0x7f020392;
		/** ch_logo_nfl_rz
		 */
		public static final int ch_logo_nfl_rz=0x7f020393;
		/** ch_logo_nflnet
		 */
		public static final int ch_logo_nflnet=0x7f020394;
		/** ch_logo_nflnrz
		 */
		public static final int ch_logo_nflnrz=0x7f020395;
		/** ch_logo_ngc
		 */
		public static final int ch_logo_ngc=0x7f020396;
		/** ch_logo_ngchd
		 */
		public static final int ch_logo_ngchd=0x7f020397;
		/** ch_logo_ngchd_logo
		 */
		public static final int ch_logo_ngchd_logo=0x7f020398;
		/** ch_logo_ngn
		 */
		public static final int ch_logo_ngn=0x7f020399;
		/** ch_logo_ngwildh
		 */
		public static final int ch_logo_ngwildh=0x7f02039a;
		/** ch_logo_nhk
		 */
		public static final int ch_logo_nhk=0x7f02039b;
		/** ch_logo_nhl
		 */
		public static final int ch_logo_nhl=0x7f02039c;
		/** ch_logo_nhl_center_ice
		 */
		public static final int ch_logo_nhl_center_ice=0x7f02039d;
		/** ch_logo_nhlcenter
		 */
		public static final int ch_logo_nhlcenter=0x7f02039e;
		/** ch_logo_nhlhd
		 */
		public static final int ch_logo_nhlhd=0x7f02039f;
		/** ch_logo_nhln
		 */
		public static final int ch_logo_nhln=0x7f0203a0;
		/** ch_logo_nhlnhd
		 */
		public static final int ch_logo_nhlnhd=0x7f0203a1;
		/** ch_logo_nichd
		 */
		public static final int ch_logo_nichd=0x7f0203a2;
		/** ch_logo_nick
		 */
		public static final int ch_logo_nick=0x7f0203a3;
		/** ch_logo_nick_e
		 */
		public static final int ch_logo_nick_e=0x7f0203a4;
		/** ch_logo_nick_hd
		 */
		public static final int ch_logo_nick_hd=0x7f0203a5;
		/** ch_logo_nick_w
		 */
		public static final int ch_logo_nick_w=0x7f0203a6;
		/** ch_logo_nickatnite
		 */
		public static final int ch_logo_nickatnite=0x7f0203a7;
		/** ch_logo_nickelodeon
		 */
		public static final int ch_logo_nickelodeon=0x7f0203a8;
		/** ch_logo_nickjr_d
		 */
		public static final int ch_logo_nickjr_d=0x7f0203a9;
		/** ch_logo_nicktoon_d
		 */
		public static final int ch_logo_nicktoon_d=0x7f0203aa;
		/** ch_logo_nil2w_d
		 */
		public static final int ch_logo_nil2w_d=0x7f0203ab;
		/** ch_logo_njn
		 */
		public static final int ch_logo_njn=0x7f0203ac;
		/** ch_logo_nktn
		 */
		public static final int ch_logo_nktn=0x7f0203ad;
		/** ch_logo_noggin
		 */
		public static final int ch_logo_noggin=0x7f0203ae;
		/** ch_logo_noira
		 */
		public static final int ch_logo_noira=0x7f0203af;
		/** ch_logo_nslij
		 */
		public static final int ch_logo_nslij=0x7f0203b0;
		/** ch_logo_ntva
		 */
		public static final int ch_logo_ntva=0x7f0203b1;
		/** ch_logo_nvela
		 */
		public static final int ch_logo_nvela=0x7f0203b2;
		/** ch_logo_nwktv
		 */
		public static final int ch_logo_nwktv=0x7f0203b3;
		/** ch_logo_nwsdy
		 */
		public static final int ch_logo_nwsdy=0x7f0203b4;
		/** ch_logo_ny1
		 */
		public static final int ch_logo_ny1=0x7f0203b5;
		/** ch_logo_ny1_noticias
		 */
		public static final int ch_logo_ny1_noticias=0x7f0203b6;
		/** ch_logo_ny1n
		 */
		public static final int ch_logo_ny1n=0x7f0203b7;
		/** ch_logo_ny_1
		 */
		public static final int ch_logo_ny_1=0x7f0203b8;
		/** ch_logo_nyc1
		 */
		public static final int ch_logo_nyc1=0x7f0203b9;
		/** ch_logo_nyc2
		 */
		public static final int ch_logo_nyc2=0x7f0203ba;
		/** ch_logo_nyc3
		 */
		public static final int ch_logo_nyc3=0x7f0203bb;
		/** ch_logo_nyc4
		 */
		public static final int ch_logo_nyc4=0x7f0203bc;
		/** ch_logo_nyctv
		 */
		public static final int ch_logo_nyctv=0x7f0203bd;
		/** ch_logo_nyctv_71
		 */
		public static final int ch_logo_nyctv_71=0x7f0203be;
		/** ch_logo_nyctv_73
		 */
		public static final int ch_logo_nyctv_73=0x7f0203bf;
		/** ch_logo_nyctv_74
		 */
		public static final int ch_logo_nyctv_74=0x7f0203c0;
		/** ch_logo_nyns
		 */
		public static final int ch_logo_nyns=0x7f0203c1;
		/** ch_logo_nyns_highres
		 */
		public static final int ch_logo_nyns_highres=0x7f0203c2;
		/** ch_logo_nys
		 */
		public static final int ch_logo_nys=0x7f0203c3;
		/** ch_logo_omax
		 */
		public static final int ch_logo_omax=0x7f0203c4;
		/** ch_logo_omaxh
		 */
		public static final int ch_logo_omaxh=0x7f0203c5;
		/** ch_logo_omaxhd
		 */
		public static final int ch_logo_omaxhd=0x7f0203c6;
		/** ch_logo_once
		 */
		public static final int ch_logo_once=0x7f0203c7;
		/** ch_logo_ortv
		 */
		public static final int ch_logo_ortv=0x7f0203c8;
		/** ch_logo_otb
		 */
		public static final int ch_logo_otb=0x7f0203c9;
		/** ch_logo_out_chan
		 */
		public static final int ch_logo_out_chan=0x7f0203ca;
		/** ch_logo_out_chan_hd
		 */
		public static final int ch_logo_out_chan_hd=0x7f0203cb;
		/** ch_logo_out_chanhd
		 */
		public static final int ch_logo_out_chanhd=0x7f0203cc;
		/** ch_logo_outdoor_channel
		 */
		public static final int ch_logo_outdoor_channel=0x7f0203cd;
		/** ch_logo_outdr
		 */
		public static final int ch_logo_outdr=0x7f0203ce;
		/** ch_logo_outhd
		 */
		public static final int ch_logo_outhd=0x7f0203cf;
		/** ch_logo_own
		 */
		public static final int ch_logo_own=0x7f0203d0;
		/** ch_logo_ownhd
		 */
		public static final int ch_logo_ownhd=0x7f0203d1;
		/** ch_logo_oxyg
		 */
		public static final int ch_logo_oxyg=0x7f0203d2;
		/** ch_logo_oxygen_e
		 */
		public static final int ch_logo_oxygen_e=0x7f0203d3;
		/** ch_logo_oxygen_w
		 */
		public static final int ch_logo_oxygen_w=0x7f0203d4;
		/** ch_logo_pa
		 */
		public static final int ch_logo_pa=0x7f0203d5;
		/** ch_logo_pa4
		 */
		public static final int ch_logo_pa4=0x7f0203d6;
		/** ch_logo_palhd
		 */
		public static final int ch_logo_palhd=0x7f0203d7;
		/** ch_logo_palladia
		 */
		public static final int ch_logo_palladia=0x7f0203d8;
		/** ch_logo_palladia_hd
		 */
		public static final int ch_logo_palladia_hd=0x7f0203d9;
		/** ch_logo_palladia_hd_218
		 */
		public static final int ch_logo_palladia_hd_218=0x7f0203da;
		/** ch_logo_pbs
		 */
		public static final int ch_logo_pbs=0x7f0203db;
		/** ch_logo_pfav
		 */
		public static final int ch_logo_pfav=0x7f0203dc;
		/** ch_logo_phits
		 */
		public static final int ch_logo_phits=0x7f0203dd;
		/** ch_logo_play_d
		 */
		public static final int ch_logo_play_d=0x7f0203de;
		/** ch_logo_plby
		 */
		public static final int ch_logo_plby=0x7f0203df;
		/** ch_logo_plex
		 */
		public static final int ch_logo_plex=0x7f0203e0;
		/** ch_logo_plgreen
		 */
		public static final int ch_logo_plgreen=0x7f0203e1;
		/** ch_logo_plgreen_hd
		 */
		public static final int ch_logo_plgreen_hd=0x7f0203e2;
		/** ch_logo_plum
		 */
		public static final int ch_logo_plum=0x7f0203e3;
		/** ch_logo_plumtv
		 */
		public static final int ch_logo_plumtv=0x7f0203e4;
		/** ch_logo_ppv
		 */
		public static final int ch_logo_ppv=0x7f0203e5;
		/** ch_logo_ppv1
		 */
		public static final int ch_logo_ppv1=0x7f0203e6;
		/** ch_logo_ppv2
		 */
		public static final int ch_logo_ppv2=0x7f0203e7;
		/** ch_logo_ppv_1
		 */
		public static final int ch_logo_ppv_1=0x7f0203e8;
		/** ch_logo_ppv_2
		 */
		public static final int ch_logo_ppv_2=0x7f0203e9;
		/** ch_logo_pubacess
		 */
		public static final int ch_logo_pubacess=0x7f0203ea;
		/** ch_logo_puertorn
		 */
		public static final int ch_logo_puertorn=0x7f0203eb;
		/** ch_logo_puma
		 */
		public static final int ch_logo_puma=0x7f0203ec;
		/** ch_logo_pvihd
		 */
		public static final int ch_logo_pvihd=0x7f0203ed;
		/** ch_logo_qubo
		 */
		public static final int ch_logo_qubo=0x7f0203ee;
		/** ch_logo_qvc
		 */
		public static final int ch_logo_qvc=0x7f0203ef;
		/** ch_logo_qvc_hd
		 */
		public static final int ch_logo_qvc_hd=0x7f0203f0;
		/** ch_logo_qvchd
		 */
		public static final int ch_logo_qvchd=0x7f0203f1;
		/** ch_logo_r_bc
		 */
		public static final int ch_logo_r_bc=0x7f0203f2;
		/** ch_logo_rai
		 */
		public static final int ch_logo_rai=0x7f0203f3;
		/** ch_logo_raitalia_logo
		 */
		public static final int ch_logo_raitalia_logo=0x7f0203f4;
		/** ch_logo_rap
		 */
		public static final int ch_logo_rap=0x7f0203f5;
		/** ch_logo_rave
		 */
		public static final int ch_logo_rave=0x7f0203f6;
		/** ch_logo_rb_s
		 */
		public static final int ch_logo_rb_s=0x7f0203f7;
		/** ch_logo_reelz
		 */
		public static final int ch_logo_reelz=0x7f0203f8;
		/** ch_logo_regg
		 */
		public static final int ch_logo_regg=0x7f0203f9;
		/** ch_logo_retro_tv
		 */
		public static final int ch_logo_retro_tv=0x7f0203fa;
		/** ch_logo_rfd_tv
		 */
		public static final int ch_logo_rfd_tv=0x7f0203fb;
		/** ch_logo_rfdhd
		 */
		public static final int ch_logo_rfdhd=0x7f0203fc;
		/** ch_logo_ritmoson
		 */
		public static final int ch_logo_ritmoson=0x7f0203fd;
		/** ch_logo_rmnce
		 */
		public static final int ch_logo_rmnce=0x7f0203fe;
		/** ch_logo_rnb_soul
		 */
		public static final int ch_logo_rnb_soul=0x7f0203ff;
		/** ch_logo_rock
		 */
		public static final int ch_logo_rock=0x7f020400;
		/** ch_logo_root
		 */
		public static final int ch_logo_root=0x7f020401;
		/** ch_logo_rrck
		 */
		public static final int ch_logo_rrck=0x7f020402;
		/** ch_logo_rtn
		 */
		public static final int ch_logo_rtn=0x7f020403;
		/** ch_logo_rtpi
		 */
		public static final int ch_logo_rtpi=0x7f020404;
		/** ch_logo_rtr
		 */
		public static final int ch_logo_rtr=0x7f020405;
		/** ch_logo_rtvi
		 */
		public static final int ch_logo_rtvi=0x7f020406;
		/** ch_logo_salvd
		 */
		public static final int ch_logo_salvd=0x7f020407;
		/** ch_logo_scap
		 */
		public static final int ch_logo_scap=0x7f020408;
		/** ch_logo_sccb
		 */
		public static final int ch_logo_sccb=0x7f020409;
		/** ch_logo_sci
		 */
		public static final int ch_logo_sci=0x7f02040a;
		/** ch_logo_sci_d
		 */
		public static final int ch_logo_sci_d=0x7f02040b;
		/** ch_logo_sci_hd
		 */
		public static final int ch_logo_sci_hd=0x7f02040c;
		/** ch_logo_scic
		 */
		public static final int ch_logo_scic=0x7f02040d;
		/** ch_logo_science_ch
		 */
		public static final int ch_logo_science_ch=0x7f02040e;
		/** ch_logo_science_channel_hd
		 */
		public static final int ch_logo_science_channel_hd=0x7f02040f;
		/** ch_logo_scihd
		 */
		public static final int ch_logo_scihd=0x7f020410;
		/** ch_logo_seas
		 */
		public static final int ch_logo_seas=0x7f020411;
		/** ch_logo_sem
		 */
		public static final int ch_logo_sem=0x7f020412;
		/** ch_logo_seta
		 */
		public static final int ch_logo_seta=0x7f020413;
		/** ch_logo_sh2w
		 */
		public static final int ch_logo_sh2w=0x7f020414;
		/** ch_logo_sh2wh
		 */
		public static final int ch_logo_sh2wh=0x7f020415;
		/** ch_logo_shalomtvlogos
		 */
		public static final int ch_logo_shalomtvlogos=0x7f020416;
		/** ch_logo_shcw
		 */
		public static final int ch_logo_shcw=0x7f020417;
		/** ch_logo_shcwh
		 */
		public static final int ch_logo_shcwh=0x7f020418;
		/** ch_logo_sho
		 */
		public static final int ch_logo_sho=0x7f020419;
	}
}
